/*
 * Supplies the catalog behavior shared by the app's catalogs: a mapping from a block's data type
 * and view type to a row holder, and a transformer that turns section and block replies into UI
 * blocks tagged with the catalog's ref. A section reply becomes one synthetic list. Its children
 * are, for each block, that block's play-button actions followed by a list of its resolved items.
 * createViewHolder then maps the synthetic section to a horizontal list holder and maps each child
 * by its types. Subclasses still supply loading and item spacing.
 */
package com.vk.catalog2.core

import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogExtendedData
import com.vk.catalog2.core.api.dto.CatalogLink
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.api.dto.CatalogUserMeta
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.api.dto.CatalogViewType.*
import com.vk.catalog2.core.api.dto.buttons.CatalogButton
import com.vk.catalog2.core.api.dto.layout.GridCell
import com.vk.catalog2.core.api.dto.layout.GridColumn
import com.vk.catalog2.core.api.dto.layout.GridItemType
import com.vk.catalog2.core.api.dto.layout.GridLayout
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockBaseLinkBanner
import com.vk.catalog2.core.blocks.UIBlockBaseLinkDynamicGrid
import com.vk.catalog2.core.blocks.UIBlockLink
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.blocks.UIBlockMusicArtist
import com.vk.catalog2.core.blocks.UIBlockProfile
import com.vk.catalog2.core.blocks.UIBlockVideo
import com.vk.catalog2.core.blocks.actions.UIBlockActionPlayAudiosFromBlock
import com.vk.catalog2.core.holders.common.EmptyVh
import com.vk.catalog2.core.holders.common.UserVh
import com.vk.catalog2.core.holders.containers.DynamicGridVh
import com.vk.catalog2.core.holders.containers.HorizontalListVh
import com.vk.catalog2.core.holders.music.MusicActionPlayAudiosFromBlockIdVh
import com.vk.catalog2.core.holders.shopping.BaseLinkGridGroupBannerAdapterFactory
import com.vk.catalog2.core.holders.shopping.BaseLinkGridGroupGridAdapterFactory
import com.vk.catalog2.core.holders.video.MusicArtistPageVideoSliderItemVh
import com.vk.catalog2.core.holders.video.VideoActionCreateAlbumVh
import com.vk.catalog2.core.holders.video.VideoActionUploadVh
import com.vk.catalog2.core.holders.video.VideoItemListLargeSquareHolder
import com.vk.catalog2.core.holders.video.VideoItemListLargeVerticalHolder
import com.vk.catalog2.core.holders.video.VideoItemListLargeVh
import com.vk.dto.common.VideoFile
import com.vk.dto.music.Artist
import com.vk.dto.tags.TagLink

/** A catalog of the API, [catalogId] with the stats [ref]: its rows' holders; its loaders and spacing come with each catalog. */
abstract class VkCatalogConfiguration(override val catalogId: Int, override val ref: String?) : CatalogConfiguration {
    /**
     * Built once per configuration with the same ref, so every block it produces carries this
     * catalog's ref.
     */
    override val responseTransformer = CatalogResponseTransformer(ref)

    /**
     * The data type is checked first, and the view type decides only for the remaining data types.
     * Any branch that yields null, and the final else, fall back to EmptyVh, so this never returns
     * null. Example: DATA_TYPE_VIDEO_VIDEOS with LIST gives VideoItemListLargeVh, while
     * DATA_TYPE_MUSIC_TRACKS with LIST gives null and so EmptyVh.
     */
    override fun createViewHolder(dataType: CatalogDataType, viewType: CatalogViewType, params: CatalogEntryPointParams) = when (dataType) {
        // The synthetic list that transformSection builds is shown as a horizontal list, which
        // receives this same configuration to create its children's holders.
        CatalogDataType.DATA_SYNTHETIC_SECTION -> HorizontalListVh(this, params)
        // Base links always get a grid holder, whatever their view type, with the banner adapter
        // factory listed before the grid one.
        CatalogDataType.DATA_TYPE_BASE_LINKS -> DynamicGridVh(catalogId, listOf(BaseLinkGridGroupBannerAdapterFactory(), BaseLinkGridGroupGridAdapterFactory()))
        CatalogDataType.DATA_TYPE_CATALOG_USERS -> UserVh()
        else -> when (viewType) {
            // LIST and LARGE_LIST share one holder, but only for video items.
            LIST, LARGE_LIST -> if (dataType == CatalogDataType.DATA_TYPE_VIDEO_VIDEOS) VideoItemListLargeVh(params.imageUtils) else null
            SYNTHETIC_VIDEO_VIDEOS_RATIO_1_1 -> VideoItemListLargeSquareHolder(params.imageUtils)
            SYNTHETIC_VIDEO_VIDEOS_RATIO_4_5 -> VideoItemListLargeVerticalHolder(params.imageUtils)
            // Sliders are handled only for artist videos, so any other data type in a slider gets
            // EmptyVh.
            SLIDER, LARGE_SLIDER -> if (dataType != CatalogDataType.DATA_TYPE_ARTIST_VIDEOS) null else MusicArtistPageVideoSliderItemVh(
                R.layout.catalog_video_large_item, R.dimen.catalog_slider_item_width, R.drawable.catalog_video_placeholder, params.imageUtils
            )
            // Horizontal button rows are the action blocks that transformButton builds with
            // BUTTONS_HORIZONTAL and DATA_TYPE_ACTION. Any other data type in such a row gets
            // EmptyVh.
            BUTTONS_HORIZONTAL -> if (dataType != CatalogDataType.DATA_TYPE_ACTION) null else MusicActionPlayAudiosFromBlockIdVh(
                0, R.layout.catalog_button, R.dimen.catalog_button_padding, R.string.catalog_play_audios, params.playerModel
            )
            // These synthetic actions ignore the data type and are reached only for data types not
            // matched above.
            SYNTHETIC_ACTION_UPLOAD_VIDEO -> VideoActionUploadVh()
            SYNTHETIC_ACTION_CREATE_ALBUM -> VideoActionCreateAlbumVh()
            else -> null
        }
    } ?: EmptyVh()
}

/** Turns catalog replies into the blocks that a screen shows, each with the catalog's stats [ref]. */
class CatalogResponseTransformer(private val ref: String?) {
    /** A section as the list of its blocks, each a list of its items after the actions of its buttons. */
    fun transformSection(section: CatalogSection, data: CatalogExtendedData) = UIBlockList(
        section.id, CatalogViewType.UNKNOWN, CatalogDataType.DATA_SYNTHETIC_SECTION, section.url, 0, null, false, section.title,
        section.blocks.flatMap {
            // For each block, its play buttons come first and then one list of its items. A block
            // with two play buttons thus adds three entries: two actions and the list. Buttons of
            // other types are dropped through transformButton's null. The inner list carries the
            // block's own nextFrom, and an empty section nextFrom is passed on as null.
            it.buttons.mapNotNull { button -> transformButton(it, button) } +
                UIBlockList(it.id, it.viewType, it.type, "", 0, it.filterIds, false, it.title, transformBlocks(it, data), it.nextFrom, null, null, null)
                    .also { list -> list.ref = ref }
        },
        section.nextFrom.ifEmpty { null }, null, null, null
    )

    /**
     * The items that the block resolves from [data], those of a kind that has a block. Base links are a banner each, or
     * one shopping grid of a column each in a [GRID] block; a link whose id is a video's shows the video.
     */
    fun transformBlocks(block: CatalogBlock, data: CatalogExtendedData): List<UIBlock> {
        // Only items of the types handled below end up as blocks, and every other resolved item is
        // dropped.
        val items = block.resolveItems(data)
        val links = items.filterIsInstance<TagLink>()
        // The video list runs parallel to the links and holds null where a link's id has no video.
        // Example: three links give three single-cell columns and a three-entry video list. Items
        // that are not links are dropped from such a block. A GRID block without links falls
        // through to per-item mapping.
        val blocks = if (block.viewType == GRID && links.isNotEmpty()) listOf(
            UIBlockBaseLinkDynamicGrid(
                block.id, GRID, GridItemType.UNKNOWN, GridLayout(links.map { GridColumn(listOf(GridCell(1, 1))) }), links,
                links.map { data.videos[it.id] }, emptyList()
            )
        ) else items.mapNotNull {
            // A user meta whose profile is missing from data is dropped rather than shown empty.
            // Unmatched types return null and are removed by mapNotNull.
            when (it) {
                is CatalogUserMeta -> data.profiles[it.itemId]?.let { p -> UIBlockProfile(block.id, block.viewType, block.type, "", 0, block.filterIds, false, p) }
                is CatalogLink -> UIBlockLink(block.id, block.viewType, block.type, "", 0, block.filterIds, false, it)
                is TagLink -> UIBlockBaseLinkBanner(block.id, block.viewType, GridItemType.UNKNOWN, it, data.videos[it.id], null)
                is Artist -> UIBlockMusicArtist(block.id, block.viewType, block.type, "", 0, block.filterIds, false, it, null)
                is VideoFile -> UIBlockVideo(block.id, block.viewType, block.type, "", 0, block.filterIds, false, it)
                else -> null
            }
        }
        // onEach sets the ref on each block and returns the same list, so callers receive blocks
        // that are already tagged.
        return blocks.onEach { it.ref = ref }
    }

    /** A button that plays the audios of the block that it names, as the action that a row of buttons shows. */
    private fun transformButton(block: CatalogBlock, button: CatalogButton) =
        if (button.type != CatalogButton.PLAY_AUDIOS_FROM_BLOCK && button.type != CatalogButton.PLAY_SHUFFLED_AUDIOS_FROM_BLOCK) null
        else UIBlockActionPlayAudiosFromBlock(
            block.id, BUTTONS_HORIZONTAL, CatalogDataType.DATA_TYPE_ACTION, "", 0, block.filterIds, false, button.blockId,
            button.type == CatalogButton.PLAY_SHUFFLED_AUDIOS_FROM_BLOCK
        ).also { it.ref = ref }
}
