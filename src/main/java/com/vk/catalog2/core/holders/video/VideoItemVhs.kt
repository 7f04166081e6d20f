/*
 * Shows a video as a card. createView inflates the given layout, optionally overrides its width,
 * and keeps the image, title and subtitle views, which bindBlock then fills from a UIBlockVideo.
 * The large list variant is the same card with its own layout and placeholder, and it keeps the
 * layout's width.
 */
package com.vk.catalog2.core.holders.video

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.vk.catalog2.core.R
import com.vk.catalog2.core.api.dto.ContentType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockVideo
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.util.CatalogImageUtils
import com.vk.core.utils.VideoFormatter
import com.vk.dto.common.MusicVideoFile
import com.vk.dto.common.VideoFile

/** A video card of [layout], [width] wide (0: as the layout says): its preview ([placeholder] here), title and subtitle. */
open class VideoItemSliderVh(
    @LayoutRes private val layout: Int,
    @DimenRes private val width: Int,
    @DrawableRes private val placeholder: Int,
    protected open val imageUtils: CatalogImageUtils
) : CatalogViewHolder {
    lateinit var imageView: ImageView
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView

    /** The layouts have no extra line. */
    val extraInfoView: TextView? = null

    open fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layout, container, false)
        // The dimension resource is resolved to pixels. The root needs layout params here, which
        // inflating against a non-null container gives it.
        if (width != 0) view.layoutParams.width = view.resources.getDimensionPixelSize(width)
        // Every layout passed in must have views with these three ids.
        imageView = view.findViewById(R.id.video_wrap)
        titleView = view.findViewById(R.id.title)
        subtitleView = view.findViewById(R.id.subtitle)
        return view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        createView(inflater, container, savedInstanceState)

    override fun bindBlock(block: UIBlock) {
        val video = (block as? UIBlockVideo)?.video ?: return
        // The smart cast selects the MusicVideoFile overload at compile time, so a subclass can
        // bind music videos differently; by default that overload hands back to the general one.
        if (video is MusicVideoFile) bindVideo(imageView.context, video) else bindVideo(imageView.context, video)
    }

    protected open fun bindVideo(context: Context, video: VideoFile) {
        // The placeholder is set on every bind, so a reused card does not keep the previous
        // video's image.
        imageView.setImageResource(placeholder)
        imageUtils.setupImageView(imageView, ContentType.VIDEO)
        titleView.text = VideoFormatter.formatTitle(video)
        subtitleView.text = VideoFormatter.formatSubtitle(context, video, R.color.text_secondary)
    }

    protected open fun bindVideo(context: Context, video: MusicVideoFile) = bindVideo(context, video as VideoFile)
}

/** A video of a list, as wide as the list. */
open class VideoItemListLargeVh(imageUtils: CatalogImageUtils) :
    VideoItemSliderVh(R.layout.catalog_video_large_item, 0, R.drawable.catalog_video_placeholder, imageUtils)
