/*
 * Holds the sticker picker's settings for clickable stickers: which kinds are allowed, a hashtag
 * to fill in, and the style of the time sticker.
 */
package com.vk.attachpicker.stickers.selection

import android.content.Context
import android.widget.FrameLayout

/** The story editor's sticker picker: what it offers besides the stickers. */
class SelectionStickerView(context: Context) : FrameLayout(context) {
    /** The kinds of clickable stickers (hashtag, time ...) the story permits; none hides the header. */
    var permittedStickers: Collection<String> = emptyList()

    var preloadedHashtag: String? = null

    /** The look of the time sticker. */
    var timeStyle = 0
}
