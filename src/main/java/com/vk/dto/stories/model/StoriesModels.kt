/*
 * Gif sticker records and a server token that tracks its own expiry.
 */
package com.vk.dto.stories.model

import org.json.JSONObject
import java.io.Serializable

/** A gif sticker: its id and the URL of its webp image. */
data class GifItem(val id: String, val url: String) : Serializable

/** The token of the gif server and when it expires (epoch ms). */
class GetGfycatToken(val token: String?, private val expiresAt: Long) : Serializable {
    val isValid get() = !token.isNullOrEmpty() && System.currentTimeMillis() < expiresAt

    companion object {
        /**
         * expires_in is in seconds, so 3600 sets the expiry one hour after parsing. A missing
         * value gives 0, which makes the token invalid from then on.
         */
        fun parse(json: JSONObject) = GetGfycatToken(json.optString("token"), System.currentTimeMillis() + json.optLong("expires_in") * 1000)
    }
}
