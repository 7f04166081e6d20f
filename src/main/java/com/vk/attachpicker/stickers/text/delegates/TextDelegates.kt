/*
 * Finds the @mentions in a text sticker's laid-out text, highlights them, and turns each into a
 * clickable sticker with four corners on the canvas. (?U) lets \w match letters of any script, so
 * a mention is @ followed by letters, digits, underscores and dots. The boxes are measured once,
 * in layout coordinates, when the delegate is built. createClickableStickers shifts them by the
 * alignment offset and maps them through the sticker's matrix.
 */
package com.vk.attachpicker.stickers.text.delegates

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import com.vk.attachpicker.stickers.text.TextSticker
import com.vk.dto.stories.model.clickable.ClickableSticker
import kotlin.math.min

/** Marks the @mentions of a text sticker's layout and makes them tappable. */
class TextStickerMentionDelegate(private val layout: StaticLayout) {
    /** Each mention with its box in the layout (on the line where it starts). */
    private val mentions = Regex("(?U)@[\\w.]+").findAll(layout.text).map { match ->
        val start = match.range.first
        val line = layout.getLineForOffset(start)
        // A mention that wraps onto the next line is boxed only to the end of its first line, so
        // its tap area covers that part alone.
        val end = min(match.range.last + 1, layout.getLineEnd(line))
        // The box starts at the line's left edge plus the width of the text before the mention on
        // that line.
        val left = layout.getLineLeft(line) + layout.paint.measureText(layout.text, layout.getLineStart(line), start)
        val right = left + layout.paint.measureText(layout.text, start, end)
        match.value to RectF(left, layout.getLineTop(line).toFloat(), right, layout.getLineBottom(line).toFloat())
    }.toList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x402688EB }

    fun draw(canvas: Canvas) = mentions.forEach { canvas.drawRect(it.second, paint) }

    /** One clickable sticker per mention, placed as [sticker] draws its layout. */
    fun createClickableStickers(sticker: TextSticker): List<ClickableSticker> {
        // the layout is wider than the sticker: draw() cuts the spare width off as the alignment asks
        val spare = sticker.originalWidth - layout.width
        // With a sticker 300 wide and a layout 240 wide, spare is 60: centred text shifts by 30,
        // opposite-aligned text by 60 and other text by 0.
        val shift = when (sticker.info.alignment) {
            Layout.Alignment.ALIGN_CENTER -> spare / 2
            Layout.Alignment.ALIGN_OPPOSITE -> spare
            else -> 0f
        }
        return mentions.map { (mention, r) ->
            val corners = floatArrayOf(r.left + shift, r.top, r.right + shift, r.top, r.right + shift, r.bottom, r.left + shift, r.bottom)
            // mapPoints turns the corners into canvas points in place, in the order left-top,
            // right-top, right-bottom, left-bottom.
            sticker.stickerMatrix.mapPoints(corners)
            // The mapped pairs become the area's four points, in the same order.
            ClickableSticker(mention, List(4) { PointF(corners[2 * it], corners[2 * it + 1]) })
        }
    }
}

/** The hashtags typed in the text dialog. */
data class HashtagEditTextState(val hashtags: List<String>)

/** The text dialog's clickable controls. */
class TextDialogClickableDelegate {
    enum class UiControl { MENTION, HASHTAG }
}
