/*
 * Requests a server-signed value for ownerId through the given method. It reads the value from the
 * reply field named fieldName, together with its sign.
 */
package com.vk.api.account

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** A value of the account's owner (e-mail, phone) with the server's signature of it. */
open class AccountGetSignedData(ownerId: Int, method: String, private val fieldName: String) :
    ApiRequest<AccountGetSignedData.SignedData>(method) {

    class SignedData(val value: String, val sign: String)

    init {
        putIntParam("owner_id", ownerId)
    }

    /**
     * If the reply lacks the fieldName value, a JSONException is thrown, which toObservable passes
     * on as the error.
     */
    override fun parse(response: JSONObject) =
        response.getJSONObject("response").let { SignedData(it.getString(fieldName), it.optString("sign")) }
}
