// Stand-in for the sign-in library (com.vk.auth): its phone commands, sent as API methods named after them.
package com.vk.auth.api.commands

import com.vk.api.base.ApiRequest
import com.vk.api.base.BooleanApiRequest
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.api.models.ValidatePhoneResult
import org.json.JSONObject

/** Validates the check [sid], for [phone] when it is a new one; the server sends the code. */
class ValidatePhoneCommand(sid: String, phone: String?, voice: Boolean, clientId: String, clientSecret: String, deviceId: String) :
    ApiRequest<ValidatePhoneResult>("auth.validatePhone") {
    init {
        putParam("sid", sid)
        phone?.let { putParam("phone", it) }
        putIntParam("voice", if (voice) 1 else 0)
        putParam("client_id", clientId)
        putParam("client_secret", clientSecret)
        putParam("device_id", deviceId)
    }

    override fun parse(response: JSONObject) = ValidatePhoneResult(response.getJSONObject("response").getString("sid"))
}

class ValidatePhoneConfirmCommand(phone: String, sid: String, code: String, password: String?, canSkipPassword: Boolean,
                                  clientId: String, clientSecret: String) :
    ApiRequest<ConfirmPhoneResponse>("auth.validatePhoneConfirm") {
    init {
        putParam("phone", phone)
        putParam("sid", sid)
        putParam("code", code)
        password?.let { putParam("password", it) }
        putIntParam("can_skip_password", if (canSkipPassword) 1 else 0)
        putParam("client_id", clientId)
        putParam("client_secret", clientSecret)
    }

    override fun parse(response: JSONObject) = ConfirmPhoneResponse(response.getJSONObject("response").getString("sid"))
}

class ValidatePhoneCancelCommand(sid: String, reason: Reason, clientId: String, clientSecret: String) :
    BooleanApiRequest("auth.validatePhoneCancel") {
    enum class Reason { USER_CANCEL }

    init {
        putParam("sid", sid)
        putParam("reason", reason.name.lowercase())
        putParam("client_id", clientId)
        putParam("client_secret", clientSecret)
    }
}
