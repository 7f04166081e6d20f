/*
 * Requests the stickers for the story editor's picker. The last parsed list goes into a static
 * cache that can be read without a request.
 */
package com.vk.attachpicker.util

import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.JsonParser
import com.vk.dto.stickers.StickerItem
import org.json.JSONObject

/** The stickers of the story editor's picker; the last ones received stay cached. */
class PickerStickers : ApiRequest<List<StickerItem>>("stories.getStickers") {
    override fun parse(response: JSONObject): List<StickerItem> =
        JsonParser.parseObjectList(response.getJSONObject("response"), "items", StickerItem.PARSER).also { cached = it }

    companion object {
        @Volatile
        private var cached: List<StickerItem>? = null

        fun getCachedStickers() = cached
    }
}
