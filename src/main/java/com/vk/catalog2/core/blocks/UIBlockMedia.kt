/*
 * Blocks that show media: a single video, plus the shopping banner and dynamic grid built from
 * base links. UIBlockVideo streams the common fields and then its video, and compares on both. The
 * two base-link blocks are fixed to the base-links data type, with no URL, owner or filters, and
 * their copies share the same item objects and lists.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.api.dto.layout.GridItemType
import com.vk.catalog2.core.api.dto.layout.GridLayout
import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.common.VideoFile
import com.vk.dto.tags.TagLink
import java.util.Objects

/** A video of a catalog list. */
class UIBlockVideo : UIBlock {
    /**
     * The video's own id, not blockId, identifies this block.
     */
    override val id: String get() = video.videoId

    val video: VideoFile

    constructor(s: Serializer) : super(s) {
        // Reads the video after the common fields, in the order serializeTo writes it; a missing
        // video throws on the !!.
        video = s.readStreamParcelable<VideoFile>(VideoFile::class.java.classLoader)!!
    }

    constructor(
        id: String, viewType: CatalogViewType, dataType: CatalogDataType, url: String, ownerId: Int, filters: List<String>?, div: Boolean,
        video: VideoFile
    ) : super(id, viewType, dataType, url, ownerId, filters, div = div) {
        this.video = video
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(video)
    }

    /**
     * The copy shares the same VideoFile object.
     */
    override fun copy() = UIBlockVideo(blockId, viewType, dataType, url, ownerId, filters, div, video)

    override fun equals(other: Any?) = other is UIBlockVideo && UIBlock.baseEquals(this, other) && video == other.video

    /**
     * Mixes the base hash with the video's, matching what equals compares.
     */
    override fun hashCode() = Objects.hash(UIBlock.baseHashCode(this), video)

    companion object {
        // The stream constructor serves as the creator, so reading a UIBlockVideo runs super(s)
        // and then reads the video.
        @JvmField
        val CREATOR = streamCreator(::UIBlockVideo)
    }
}

/** The user or community whose content a cell of a shopping grid shows. */
class ContentOwner(val id: Int)

/** A shopping banner: one base link [item], shown as [itemType], with its video and owner if it has them. */
class UIBlockBaseLinkBanner(
    id: String, viewType: CatalogViewType,
    val itemType: GridItemType, val item: TagLink, val firstExtra: VideoFile?, val secondExtra: ContentOwner?
) : UIBlock(id, viewType, CatalogDataType.DATA_TYPE_BASE_LINKS, "", 0, null) {
    override val id: String get() = blockId

    override fun copy() = UIBlockBaseLinkBanner(blockId, viewType, itemType, item, firstExtra, secondExtra)
}

/** A shopping grid of [gridLayout]: base links [items] shown as [gridItemType]; item i's video and owner at i of the extras. */
class UIBlockBaseLinkDynamicGrid(
    id: String, viewType: CatalogViewType, val gridItemType: GridItemType, val gridLayout: GridLayout,
    val items: List<TagLink>, val firstExtras: List<VideoFile?>, val secondExtras: List<ContentOwner>
) : UIBlock(id, viewType, CatalogDataType.DATA_TYPE_BASE_LINKS, "", 0, null) {
    override val id: String get() = blockId

    override fun copy() = UIBlockBaseLinkDynamicGrid(blockId, viewType, gridItemType, gridLayout, items, firstExtras, secondExtras)
}
