/*
 * Plain holders for the replies of two account requests, with no logic.
 */
package com.vk.dto.account

class AccountGetAdAwayTokenResponse(val puad: String, val puadExpired: Int)

class AccountGetAwayResponse(val status: Boolean?, val awayToken: String?)
