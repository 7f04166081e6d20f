/*
 * Builds the title and the coloured view-count subtitle of a video card.
 */
package com.vk.core.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.vk.catalog2.core.R
import com.vk.dto.common.VideoFile

/** The texts of a video's card. */
object VideoFormatter {
    @JvmStatic
    fun formatTitle(video: VideoFile): CharSequence = video.title

    /** The video's views, in [color]. */
    @JvmStatic
    fun formatSubtitle(context: Context, video: VideoFile, @ColorRes color: Int): CharSequence =
        SpannableString(context.resources.getQuantityString(R.plurals.catalog_video_views, video.views, video.views)).apply {
            // The view count both selects the plural form and is formatted into it; the colour
            // resource is resolved with the context, and the span covers the whole text.
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
}
