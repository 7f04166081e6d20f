package com.vk.dto.stickers

import org.json.JSONObject

/** A sticker pack of the store. */
class StickerStockItem(val id: Int, val title: String, val position: Int) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun parse(json: JSONObject, position: Int = 0) = StickerStockItem(json.optInt("id"), json.optString("title"), position)
    }
}

/** The store's special events. */
class SpecialEvents(val items: List<JSONObject>) {
    companion object {
        fun fromJson(json: JSONObject?) = SpecialEvents(json?.optJSONArray("items")?.let { a -> List(a.length()) { a.getJSONObject(it) } }.orEmpty())
    }
}
