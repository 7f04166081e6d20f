/*
 * Gives each sticker a Matrix that maps its own coordinates onto the canvas, together with an
 * alpha and moves that change the matrix. stickerRotation reads the angle back: after
 * postRotate(90, ...) the x-scale entry is 0 and the y-skew entry is 1, so atan2 gives 90, while a
 * uniform scale multiplies both entries and leaves the angle alone. Subclasses supply the size,
 * the scale limit and the drawing.
 */
package com.vk.attachpicker.stickers

import android.graphics.Canvas
import android.graphics.Matrix
import kotlin.math.atan2

interface ISticker {
    /** Copies this sticker onto [sticker], or onto a new one when null; the copy. */
    fun copy(sticker: ISticker?): ISticker
}

/** A sticker drawn in its own coordinates, which [stickerMatrix] places on the canvas. */
abstract class CanvasSticker : ISticker {
    val stickerMatrix = Matrix()

    /** 0..255 */
    var stickerAlpha = 255

    abstract val originalWidth: Float
    abstract val originalHeight: Float
    abstract val maxScaleLimit: Float

    /** Degrees, clockwise. */
    val stickerRotation: Float
        get() = FloatArray(9).also { stickerMatrix.getValues(it) }
            .let { Math.toDegrees(atan2(it[Matrix.MSKEW_Y], it[Matrix.MSCALE_X]).toDouble()).toFloat() }

    abstract fun draw(canvas: Canvas)

    /** Turns the sticker by [degrees] about the canvas point ([px], [py]). */
    fun rotate(degrees: Float, px: Float, py: Float) {
        // postRotate applies after the current matrix, so the turn is about a fixed canvas point
        // whatever the sticker's scale or place.
        stickerMatrix.postRotate(degrees, px, py)
    }

    /** Moves the sticker along its own axes, by its own units. */
    fun translate(dx: Float, dy: Float) {
        // preTranslate applies before the matrix: a sticker scaled by 2 moves 2 canvas pixels for
        // each unit of dx.
        stickerMatrix.preTranslate(dx, dy)
    }

    /** Gives [sticker], a sticker of this one's class, this one's place and alpha. */
    override fun copy(sticker: ISticker?): ISticker {
        // A null sticker, or one that is not a CanvasSticker, makes this cast throw.
        sticker as CanvasSticker
        // Matrix.set copies the values, so later moves of either sticker leave the other
        // unchanged.
        sticker.stickerMatrix.set(stickerMatrix)
        sticker.stickerAlpha = stickerAlpha
        return sticker
    }
}
