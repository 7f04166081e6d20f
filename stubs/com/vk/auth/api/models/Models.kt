// Stand-in for the sign-in library (com.vk.auth): results of its phone commands.
package com.vk.auth.api.models

data class ValidatePhoneResult(val sid: String)

data class ConfirmPhoneResponse(val sid: String)
