/*
 * Builds grid cells from tag links. The factory pairs each link with the video and owner at its
 * index, makes a video or an image cell from that, and hands the cells to BaseLinkGridAdapter with
 * one CellPool per cell kind. The pools return released holders before inflating new ones, and the
 * holders use the helpers below for click tracking, image, outline and playback.
 */
package com.vk.catalog2.core.holders.shopping

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.vk.catalog2.core.R
import com.vk.catalog2.core.analytics.g.CatalogUIClickTracker
import com.vk.catalog2.core.api.dto.layout.GridLayout
import com.vk.catalog2.core.blocks.ContentOwner
import com.vk.catalog2.core.ui.view.DynamicGridLayout
import com.vk.dto.common.VideoFile
import com.vk.dto.tags.TagLink
import com.vk.libvideo.VideoUI

/** A cell of a base-link grid: the content [contentId] that [tagLink] tags, and its [owner]. */
abstract class BaseLinkGridItem(val contentId: String, val tagLink: TagLink, val owner: ContentOwner?)

class BaseLinkGridImageItem(contentId: String, tagLink: TagLink, owner: ContentOwner?) : BaseLinkGridItem(contentId, tagLink, owner)

/**
 * The contentId of a video cell is always its video's videoId, not the link's id.
 */
class BaseLinkGridVideoItem(tagLink: TagLink, owner: ContentOwner?, val videoFile: VideoFile) :
    BaseLinkGridItem(videoFile.videoId, tagLink, owner)

/** Makes the grid adapters of base links. */
class BaseLinkGridAdapterFactory {
    /**
     * Link i of [items] is a video cell when [firstExtras] has a video at i, else an image cell; [secondExtras] i is its
     * owner. A cell counts its clicks from [groupId] on, with the stats [ref].
     */
    fun create(
        blockId: String, layout: GridLayout, items: List<TagLink>, firstExtras: List<VideoFile?>, secondExtras: List<ContentOwner>,
        ref: String?, style: CellStyleType, groupId: Int
    ): DynamicGridLayout.Adapter {
        // The three lists are matched by index, and getOrNull treats entries past the end of a
        // shorter extras list as missing: with 3 links and firstExtras [v, null], cell 0 is a
        // video cell and cells 1 and 2 are image cells.
        val cells = items.mapIndexed { i, link ->
            val owner = secondExtras.getOrNull(i)
            // An image cell's contentId is the link's id, or blockId when the link has none, so
            // several id-less links of one block share that contentId.
            firstExtras.getOrNull(i)?.let { BaseLinkGridVideoItem(link, owner, it) } ?: BaseLinkGridImageItem(link.id ?: blockId, link, owner)
        }
        return BaseLinkGridAdapter(
            layout, cells, ref, CellPool<BaseLinkGridImageViewHolder>(R.layout.catalog_grid_image_cell, ::BaseLinkGridImageViewHolderImpl),
            CellPool<BaseLinkGridVideoViewHolder>(R.layout.catalog_grid_video_cell, ::BaseLinkGridVideoViewHolderImpl), groupId
        )
    }
}

/** Cells of [layout] made by [create], used again once released. */
private class CellPool<T>(@LayoutRes private val layout: Int, private val create: (View) -> T) : BaseLinkGridHolderPool<T> {
    private val released = ArrayList<T>()

    /**
     * The most recently released holder comes back first. Otherwise the layout is inflated with
     * parent only for its layout params and is not attached, because the grid adds the view
     * itself.
     */
    override fun acquire(parent: ViewGroup) = released.removeLastOrNull() ?: create(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun release(viewHolder: T) {
        released += viewHolder
    }
}

/** A cell over [view]: a click on it counts for the tag link bound, at its position. */
abstract class BaseViewHolder(override val view: View) : DynamicGridLayout.ViewHolder {
    /**
     * Each bind replaces the listener, so a reused cell reports its latest tag link and position;
     * a new tracker is made for each click.
     */
    protected fun bindTagLink(tagLink: TagLink, title: String?, position: Int) =
        view.setOnClickListener { CatalogUIClickTracker().trackClick(position, tagLink) }
}

/** Shows the content that a tag link tags in [image], within [container]; with no image host here, the layout's placeholder shows. */
class ImageContentHolder(container: View, private val image: View) {
    fun bind(tagLink: TagLink, showOwner: Boolean) {
        image.contentDescription = tagLink.id
    }
}

/** The common look of the cells. */
object BaseLinkGridViewSetup {
    /** Clipped to the rounded outline of its background. */
    @JvmStatic
    fun setUp(root: View) {
        // With the default outline provider the outline comes from the background, so the children
        // are cut to its rounded shape.
        root.clipToOutline = true
    }
}

/** Plays a cell's video in [controller], muted as cells play; [videoUi] is the cell's player. */
class AutoPlayController(private val controller: VideoPlayerControllerImpl) {
    val videoUi: VideoUI get() = controller

    fun bind(video: VideoFile, contentId: String, videoId: String, ref: String?) = controller.bind(video)
}
