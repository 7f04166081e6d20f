/*
 * Checks TextSticker geometry under Robolectric. The original size must come from the widest line
 * and the last line's bottom, and an update must keep the anchor on the aligned side fixed on
 * screen. A copy, the drawn backgrounds and the mention hit area must all match the line bounds.
 * paint uses the sticker's text size, so expected widths can be measured on their own.
 */
package com.vk.attachpicker.stickers.text

import android.graphics.*
import android.text.Layout.Alignment.*
import android.text.TextPaint
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextStickerTest {
    private val paint = TextPaint().apply { textSize = 20f }

    /**
     * Collects each line's bounds in sticker coordinates through getLineBounds.
     */
    private fun TextSticker.lines() = List(getLineCount()) { Rect().also { r -> getLineBounds(it, r) } }

    @Test
    fun sizeFollowsTheWidestLineAndTheAlignedSideStaysPutOnUpdate() {
        // The anchor's fraction of the width follows the alignment: the left edge, the middle or
        // the right edge.
        for ((alignment, side) in listOf(ALIGN_NORMAL to 0f, ALIGN_CENTER to 0.5f, ALIGN_OPPOSITE to 1f)) {
            val info = TextStickerInfo(20f, alignment = alignment)
            val sticker = TextSticker(500, "hi\nhello @anna", info).apply { rotate(90f, 10f, 10f); translate(5f, 7f) }
            assertEquals(paint.measureText("hello @anna").toInt().toFloat() to sticker.lines().last().bottom.toFloat(), sticker.originalWidth to sticker.originalHeight)
            // The anchor is the aligned-side point at half the height, mapped through the sticker
            // matrix, so the rotation and translation are included.
            fun anchor() = floatArrayOf(sticker.originalWidth * side, sticker.originalHeight / 2).also { sticker.stickerMatrix.mapPoints(it) }
            val before = anchor()
            // Shrinking the text to one short line changes the size. The anchor must still stay
            // within 0.01, and the rotation at 90 degrees.
            sticker.update(info, "hi")
            assertArrayEquals(before, anchor(), 0.01f)
            assertEquals(90f, sticker.stickerRotation, 0.01f)
        }
    }

    @Test
    fun copyDrawAndClickableMentions() {
        val sticker = TextSticker(500, "hi\nhello @anna", TextStickerInfo(20f, alignment = ALIGN_NORMAL, backgroundType = TextBackgroundInfo.TRANSLUCENT))
        sticker.translate(100f, 0f)
        sticker.stickerAlpha = 128
        val copy = (sticker.copy(null) as TextSticker).apply { translate(1f, 0f) }
        // Index 2 of the matrix values is the x translation, so the copy's own 1 px move must not
        // reach the original.
        fun TextSticker.x() = FloatArray(9).also { stickerMatrix.getValues(it) }[2]
        assertEquals(listOf("hi\nhello @anna", sticker.originalWidth, 128, 101f, 100f), listOf(copy.text, copy.originalWidth, copy.stickerAlpha, copy.x(), sticker.x()))

        val drawn = mutableListOf<Pair<RectF, Int>>()
        sticker.draw(object : Canvas() {
            // Each rounded rect is inset 4 px sideways and stored with its paint alpha. Plain
            // rects are stored with -1, so the two kinds stay apart in the expected list.
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) { drawn += RectF(rect).apply { inset(4f, 0f) } to paint.alpha }
            override fun drawRect(rect: RectF, paint: Paint) { drawn += rect to -1 }
        })
        val (left, right) = paint.measureText("hello ") to paint.measureText("hello @anna")
        val (top, bottom) = sticker.lines()[1].run { top.toFloat() to bottom.toFloat() }
        // The expected draws are one background per line, then one plain rect over the mention on
        // line two. It runs from the width of the text before the mention to the full width of
        // that line.
        assertEquals(sticker.lines().map { RectF(it) to 64 } + (RectF(left, top, right, bottom) to -1), drawn)

        val clickable = sticker.getClickableStickers()!!.single()
        // The hit area is the mention rectangle's four corners, clockwise from top-left, moved by
        // the sticker's 100 px translation.
        assertEquals("@anna" to listOf(PointF(100 + left, top), PointF(100 + right, top), PointF(100 + right, bottom), PointF(100 + left, bottom)), clickable.mention to clickable.area)
    }
}
