/*
 * Models the sticker picker's grid items: a header that carries the hashtag and time style, and a
 * sticker with its image URL and id.
 */
package com.vk.attachpicker.stickers.selection.items

/** An item of the sticker picker's grid; a click picks it. */
abstract class ClickableItem

/** The row of hashtag and time stickers above the others. */
class ClickableHeaderItem : ClickableItem() {
    @JvmField
    var hashtag: String? = null

    @JvmField
    var timeStyle = 0

    fun setHashtag(hashtag: String?) {
        this.hashtag = hashtag
    }

    fun setTimeStyle(timeStyle: Int) {
        this.timeStyle = timeStyle
    }
}

/**
 * Two sticker items with the same url and id are equal.
 */
data class ClickableStickerItem(val url: String?, val id: Int) : ClickableItem()
