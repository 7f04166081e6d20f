/*
 * A sticker-pack record and a special-events holder. A pack's position comes from the caller, not
 * from the JSON, and is kept in the Serializer stream.
 */
package com.vk.dto.stickers

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import org.json.JSONObject

/** A sticker pack of the store. */
data class StickerStockItem(val id: Int, val title: String, val position: Int) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(title)
        s.writeInt(position)
    }

    companion object {
        /**
         * JvmOverloads also gives Java a parse(json) overload that uses position 0.
         */
        @JvmStatic
        @JvmOverloads
        fun parse(json: JSONObject, position: Int = 0) = StickerStockItem(json.optInt("id"), json.optString("title"), position)

        @JvmField
        val CREATOR = streamCreator { StickerStockItem(it.readInt(), it.readString(), it.readInt()) }
    }
}

/** The store's special events. */
class SpecialEvents(val items: List<JSONObject>) {
    companion object {
        /**
         * A null object, a missing "items" array or an empty one all give no items; an element
         * that is not an object throws JSONException.
         */
        fun fromJson(json: JSONObject?) = SpecialEvents(json?.optJSONArray("items")?.let { a -> List(a.length()) { a.getJSONObject(it) } }.orEmpty())
    }
}
