/*
 * Holds catalog helpers: an error-view configuration built in code, image-view cropping with
 * rounded or round outlines, and a DiffUtil callback that matches blocks by id and compares them
 * by equality.
 */
package com.vk.catalog2.core.util

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import com.vk.catalog2.core.api.dto.ContentType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.core.util.Screen
import com.vk.lists.ErrorViewConfiguration

/** A list's error state by API error code: whether it offers a retry, and the text it shows. */
class CatalogErrorViewConfiguration(val retryEnabled: Map<Int, Boolean>, val errorTexts: Map<Int, String>) : ErrorViewConfiguration() {
    class Builder(private val context: Context) {
        private val retryEnabled = HashMap<Int, Boolean>()
        private val errorTexts = HashMap<Int, String>()

        /**
         * A code set twice keeps its last value.
         */
        fun setRetryEnabled(code: Int, enabled: Boolean) = apply { retryEnabled[code] = enabled }

        /**
         * The text is resolved from the builder's context at this call, not when the error shows.
         */
        fun setErrorText(code: Int, @StringRes text: Int) = apply { errorTexts[code] = context.getString(text) }

        fun build() = CatalogErrorViewConfiguration(retryEnabled, errorTexts)
    }
}

/** Sets up the images of a catalog screen's holders. */
class CatalogImageUtils {
    /** Crops the image to its view, an artist's round, other content with corners of [radius] px. */
    @JvmOverloads
    fun setupImageView(view: ImageView, type: ContentType, radius: Float = Screen.dp(4).toFloat()) {
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.clipToOutline = true
        // The outline is computed each time it is asked for, from the view's current size, so it
        // follows resizes.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) =
                outline.setRoundRect(0, 0, v.width, v.height, if (type == ContentType.ARTIST) v.height / 2f else radius)
        }
    }
}

/** Handles the clicks on a catalog screen's blocks. */
class CatalogOnClickListener

/** The steps of editing a catalog's blocks. */
enum class EditorMode { EDITOR_MODE_ENABLE, APPLY_DIFF, DISCARD_DIFF }

/** Blocks are the same item when their ids match, with the same content when they are equal. */
class BlockListDiffCallback(private val oldBlocks: List<UIBlock>, private val newBlocks: List<UIBlock>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldBlocks.size

    override fun getNewListSize() = newBlocks.size

    /**
     * Only matching ids let DiffUtil treat a changed block as moved or updated rather than removed
     * and inserted.
     */
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = oldBlocks[oldPosition].id == newBlocks[newPosition].id

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = oldBlocks[oldPosition] == newBlocks[newPosition]
}
