/*
 * Holds the global settings that every ApiRequest reads when it executes, plus two request bases
 * for common reply shapes.
 */
package com.vk.api.base

import com.vk.dto.common.data.JsonParser
import com.vk.dto.common.data.VKList
import org.json.JSONObject
import java.util.Locale
import java.util.UUID

/** The settings that the API path reads. */
object ApiConfig {
    /** Scheme and host of the API server, as a URL: a setting that each run gives (tests: a local server). */
    lateinit var apiHost: String

    @JvmField
    var apiVersion = "5.131"

    /** Given by sign-in; none until then. */
    @JvmField
    var accessToken: String? = null

    /**
     * Read from the default locale once, when ApiConfig is first used; later locale changes are
     * not followed unless this field is set.
     */
    @JvmField
    var language: String = Locale.getDefault().language

    /**
     * The default Provider draws a new random device id on each run.
     */
    @JvmField
    var provider = Provider()

    /** This device's id, and whether in-app purchases may be offered (billing is a stand-in: no). */
    class Provider(var deviceId: String? = UUID.randomUUID().toString(), var isInAppAllowed: Boolean = false)
}

/** A request answered by 1 or true. */
open class BooleanApiRequest(method: String) : ApiRequest<Boolean>(method) {
    /**
     * Only a JSON true or the number 1 counts as true: 0, the string "1" or a missing value give
     * false.
     */
    override fun parse(response: JSONObject): Boolean = response.opt("response").let { it == true || it == 1 }
}

/** A request answered by a list: "count" and "items". */
open class ListAPIRequest<T>(method: String, private val parser: JsonParser<T>) : ApiRequest<VKList<T>>(method) {
    /**
     * A reply without a "response" object throws JSONException.
     */
    override fun parse(response: JSONObject) = VKList(response.getJSONObject("response"), parser)
}
