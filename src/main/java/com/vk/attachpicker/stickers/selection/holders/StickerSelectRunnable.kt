/*
 * Wraps Stickers.select for one sticker as a Runnable, so the selection can be scheduled later.
 */
package com.vk.attachpicker.stickers.selection.holders

import com.vk.dto.stickers.StickerItem
import com.vk.stickers.Stickers

internal class StickerSelectRunnable(private val item: StickerItem) : Runnable {
    override fun run() {
        Stickers.select(item)
    }
}
