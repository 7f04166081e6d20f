/*
 * A sticker record whose image URLs are sorted by width for choosing a size. With widths 64, 128
 * and 256, a request for 100 gives 128, one for 300 gives 256, and a sticker with no images gives
 * null.
 */
package com.vk.dto.stickers

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject
import java.util.SortedMap

/** A sticker with its image URLs by image width. */
data class StickerItem(val id: Int, private val images: SortedMap<Int, String>) {
    /** The URL of the narrowest image at least [width] wide, else of the widest. */
    fun getImageUrl(width: Int): String? = images.tailMap(width).values.firstOrNull() ?: images.values.lastOrNull()

    /**
     * The id, width and url are required and throw JSONException when missing; duplicate widths
     * keep the last URL.
     */
    companion object {
        @JvmField
        val PARSER = object : JsonParser<StickerItem>() {
            override fun parse(json: JSONObject) = StickerItem(json.getInt("id"), json.getJSONArray("images").let { images ->
                List(images.length()) { images.getJSONObject(it) }.associate { it.getInt("width") to it.getString("url") }.toSortedMap()
            })
        }
    }
}
