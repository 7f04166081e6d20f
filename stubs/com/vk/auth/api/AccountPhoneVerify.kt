// Stand-in for the sign-in library (com.vk.auth): the account's pending phone check.
package com.vk.auth.api

/** Check [sid] of [phone], to be asked for after [delay] s in the feed. */
data class AccountPhoneVerify(val sid: String, val phone: String, val delay: Int)
