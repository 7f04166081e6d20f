/*
 * Describes how a text sticker looks, with defaults for all but the size, and maps a background
 * type to the drawer that paints it. The types are plain Int constants, so backgroundType accepts
 * any value; createDrawer returns null for NONE and for any value it does not know.
 */
package com.vk.attachpicker.stickers.text

import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import com.vk.dto.stories.model.clickable.ClickableSticker
import com.vk.stories.views.drawers.background.StoryTextBackgroundDrawer

/** The look of a text sticker. */
class TextStickerInfo(
    @JvmField val textSize: Float,
    @JvmField val textColor: Int = Color.WHITE,
    @JvmField val typeface: Typeface = Typeface.DEFAULT,
    @JvmField val alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
    @JvmField val backgroundType: Int = TextBackgroundInfo.NONE,
    @JvmField val lineSpacingMultiplier: Float = 1f,
    @JvmField val lineSpacingExtra: Float = 0f,
    @JvmField val shadow: ShadowLayerInfo = ShadowLayerInfo(),
)

/**
 * With no arguments the shadow is off and all its values are zero.
 */
class ShadowLayerInfo(
    @JvmField val enabled: Boolean = false,
    @JvmField val radius: Float = 0f,
    @JvmField val dx: Float = 0f,
    @JvmField val dy: Float = 0f,
    @JvmField val color: Int = 0,
)

/** The background types of a text sticker. */
object TextBackgroundInfo {
    const val NONE = 0
    const val SOLID = 1
    const val TRANSLUCENT = 2

    /** The drawer of the type, null for none. */
    @JvmStatic
    fun createDrawer(type: Int) = when (type) {
        SOLID -> StoryTextBackgroundDrawer(Color.WHITE)
        // The ARGB literal is too large for Int, so it is a Long, and toInt() keeps its 32 bits as
        // a negative Int.
        TRANSLUCENT -> StoryTextBackgroundDrawer(0x80000000.toInt())
        else -> null
    }
}

interface MakerOfClickableStickers {
    fun getClickableStickers(): List<ClickableSticker>?
}
