package com.vk.catalog2.core

import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogExtendedData
import com.vk.catalog2.core.api.dto.CatalogLink
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.api.dto.CatalogUserMeta
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockLink
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.blocks.UIBlockMusicArtist
import com.vk.catalog2.core.blocks.UIBlockProfile
import com.vk.dto.music.Artist
import io.reactivex.Observable

/** A catalog of the API, [catalogId] with the stats [ref]: its loaders and the spacing of its lists. */
abstract class VkCatalogConfiguration(override val catalogId: Int, override val ref: String?) : CatalogConfiguration {
    override val responseTransformer = CatalogResponseTransformer()

    abstract fun loadSection(sectionId: String, nextFrom: String?): Observable<CatalogResponse<CatalogSection>>

    abstract fun createItemDecorator(): RecyclerView.ItemDecoration
}

/** Turns catalog replies into the blocks that a screen shows. */
open class CatalogResponseTransformer {
    /** A section as the list of its blocks, each a list of its items. */
    fun transformSection(section: CatalogSection, data: CatalogExtendedData) = UIBlockList(
        section.id, CatalogViewType.UNKNOWN, CatalogDataType.DATA_SYNTHETIC_SECTION, section.url, 0, null, false, section.title,
        section.blocks.map {
            UIBlockList(it.id, it.viewType, it.type, "", 0, it.filterIds, false, it.title, transformBlocks(it, data), it.subtitle, null, null, null)
        },
        section.nextFrom.ifEmpty { null }, null, null, null
    )

    /** The items that the block resolves from [data], those of a kind that has a block. */
    fun transformBlocks(block: CatalogBlock, data: CatalogExtendedData): List<UIBlock> = block.resolveItems(data).mapNotNull {
        when (it) {
            is CatalogUserMeta -> data.profiles[it.itemId]?.let { p -> UIBlockProfile(block.id, block.viewType, block.type, "", 0, block.filterIds, false, p) }
            is CatalogLink -> UIBlockLink(block.id, block.viewType, block.type, "", 0, block.filterIds, false, it)
            is Artist -> UIBlockMusicArtist(block.id, block.viewType, block.type, "", 0, block.filterIds, false, it, null)
            else -> null
        }
    }
}
