package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.api.dto.layout.GridItemType
import com.vk.catalog2.core.api.dto.layout.GridLayout
import com.vk.dto.common.VideoFile
import com.vk.dto.tags.TagLink

/** A video of a catalog list. */
class UIBlockVideo(
    id: String, viewType: CatalogViewType, dataType: CatalogDataType, url: String, ownerId: Int, filters: List<String>?, div: Boolean,
    val video: VideoFile
) : UIBlock(id, viewType, dataType, url, ownerId, filters, div = div) {
    override val id: String get() = video.videoId

    override fun copy() = UIBlockVideo(blockId, viewType, dataType, url, ownerId, filters, div, video)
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
    val items: List<TagLink>, val firstExtras: List<VideoFile>, val secondExtras: List<ContentOwner>
) : UIBlock(id, viewType, CatalogDataType.DATA_TYPE_BASE_LINKS, "", 0, null) {
    override val id: String get() = blockId

    override fun copy() = UIBlockBaseLinkDynamicGrid(blockId, viewType, gridItemType, gridLayout, items, firstExtras, secondExtras)
}
