/*
 * Picking a listed sticker again moves it to the front and never duplicates it.
 */
package com.vk.stickers

import com.vk.dto.stickers.StickerItem

object Stickers {
    /** The stickers picked, the last one first. */
    val recent = ArrayList<StickerItem>()

    fun select(sticker: StickerItem) {
        recent.remove(sticker)
        recent.add(0, sticker)
    }
}
