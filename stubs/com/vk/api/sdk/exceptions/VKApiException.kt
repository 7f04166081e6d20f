// Stand-in for the maker's API SDK (com.vk.api.sdk.exceptions): the API's errors, written from
// their callers.
package com.vk.api.sdk.exceptions

import android.os.Bundle
import org.json.JSONObject

open class VKApiException(message: String) : Exception(message)

/** An "error" reply: its code, message and the other fields as extras (validation_url, ...). */
class VKApiExecutionException(val code: Int, val apiMethod: String, message: String, val extra: Bundle?) :
    VKApiException(message) {

    constructor(error: JSONObject, apiMethod: String) : this(
        error.optInt("error_code"), apiMethod, error.optString("error_msg"),
        Bundle().apply { error.keys().forEach { putString(it, error.optString(it)) } }
    )

    /** Validation required (error 17). */
    fun u() = code == 17
}
