package com.vk.catalog2.core.holders.common

import androidx.recyclerview.widget.DiffUtil
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockCatalog
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.lists.PaginationHelper

/** A part of a catalog screen. */
interface CatalogViewHolder

/** The screen of a whole catalog. */
interface CatalogVh : CatalogViewHolder {
    fun showCatalog(catalog: UIBlockCatalog)

    fun showError(e: Throwable)

    fun switchToSection(sectionId: String)
}

/** A list of blocks that loads its pages through a [PaginationHelper]. */
interface CatalogPaginatedListViewHolder {
    /** The helper that pages [blockList] on from [startFrom]; [shouldUpdate] reloads its first page. */
    fun createPaginationHelper(startFrom: String?, shouldUpdate: Boolean, hasMore: Boolean, blockList: UIBlockList): PaginationHelper?

    fun updateList(diff: DiffUtil.DiffResult, oldBlocks: List<UIBlock>, newBlocks: List<UIBlock>, blockList: UIBlockList)

    fun refresh()

    /** Shows the blocks of a page loaded for the list. */
    fun showBlockList(blockList: UIBlockList)
}
