/*
 * Paints rounded boxes behind a text's lines: on each draw, the bound source gives the line count
 * and each line's bounds. Before bind is called, nothing is drawn.
 */
package com.vk.stories.views.drawers.background

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.vk.core.util.Screen

/** The lines of a text, in its own coordinates. */
interface TextBackgroundSource {
    fun getLineCount(): Int

    fun getLineBounds(line: Int, rect: Rect)
}

interface TextBackgroundDrawer {
    fun bind(source: TextBackgroundSource)
}

/** Paints a rounded box of [color] behind each line of its source. */
class StoryTextBackgroundDrawer(private val color: Int) : TextBackgroundDrawer {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = this@StoryTextBackgroundDrawer.color }
    private val padding = Screen.dp(4).toFloat()
    private val line = Rect()
    private var source: TextBackgroundSource? = null

    override fun bind(source: TextBackgroundSource) {
        this.source = source
    }

    /** The colour's own alpha. */
    fun resetAlpha() {
        paint.color = color
    }

    /** The colour's alpha scaled by [alpha] (0..255). */
    fun setAlpha(alpha: Int) {
        // ushr takes the colour's top byte as an unsigned alpha: a colour alpha of 128 with alpha
        // 128 gives 128 * 128 / 255 = 64.
        paint.alpha = (color ushr 24) * alpha / 255
    }

    fun draw(canvas: Canvas) {
        val source = source ?: return
        for (i in 0 until source.getLineCount()) {
            source.getLineBounds(i, line)
            // Empty lines get no box.
            if (line.width() == 0) continue
            // Widened by 4 dp on each side but not in height; the same padding is also the corner
            // radius.
            val box = RectF(line).apply { inset(-padding, 0f) }
            canvas.drawRoundRect(box, padding, padding, paint)
        }
    }
}
