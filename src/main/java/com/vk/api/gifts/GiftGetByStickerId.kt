/*
 * Asks for the gift tied to a sticker id and returns the raw gift object, with the optional extra
 * object from the reply.
 */
package com.vk.api.gifts

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** The gift that sends the sticker pack of a sticker, with the pack's extra. */
class GiftGetByStickerId(stickerId: Int) : ApiRequest<GiftGetByStickerId.Result>("gifts.getByStickerId") {
    init {
        putIntParam("sticker_id", stickerId)
    }

    /**
     * A missing gift throws JSONException; a missing extra just gives null.
     */
    override fun parse(response: JSONObject) =
        response.getJSONObject("response").let { Result(it.getJSONObject("gift"), it.optJSONObject("extra")) }

    class Result(val gift: JSONObject, val extra: JSONObject?)
}
