/*
 * Shows a list block as a horizontal RecyclerView row backed by a CatalogBlockListPresenter. The
 * holder is attached to the presenter as its paginated list view. The callbacks below keep the
 * adapter and the pagination helper in step with the presenter's block list, and refresh reloads
 * from the first page.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.CatalogGetBlockItems
import com.vk.catalog2.core.api.CatalogRequestFactory
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogPaginatedListViewHolder
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.presenters.CatalogBlockListPresenter
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter
import com.vk.catalog2.core.ui.offsets.CatalogRecyclerHorizontalOffsetsItemDecorator
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.lists.RecyclerPaginatedView

/**
 * A block as one row whose items scroll sideways, each shown by the configuration's holder; a [CatalogBlockListPresenter]
 * loads the block's further pages (`catalog.getBlockItems`) as the row is scrolled to its end.
 */
class HorizontalListVh(private val configuration: CatalogConfiguration, private val params: CatalogEntryPointParams) :
    CatalogViewHolder, CatalogPaginatedListViewHolder {
    /**
     * The request factory needs a block id (a null one throws on the !!) and ignores its third
     * argument; responses pass through the configuration's transformer.
     */
    private val presenter = CatalogBlockListPresenter(
        params.commandsBus, CatalogRequestFactory { id, from, _ -> CatalogGetBlockItems(CatalogParser(), id!!, from).toObservable() },
        configuration.responseTransformer
    )
    /**
     * Item holders come from the configuration for each data and view type.
     */
    private val adapter = CatalogRecyclerAdapter({ dataType, viewType -> configuration.createViewHolder(dataType, viewType, params) }, params.bindListener)
    private lateinit var list: RecyclerPaginatedView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): RecyclerPaginatedView {
        list = RecyclerPaginatedView(inflater.context, null)
        list.layoutManagerBuilder(AbstractPaginatedView.LayoutType.LINEAR).setOrientation(RecyclerView.HORIZONTAL).build()
        // Pull-to-refresh is off for the row; reloading goes through refresh.
        list.setSwipeRefreshEnabled(false)
        list.setAdapter(adapter)
        // The entry point's shared pool lets rows reuse item views across lists.
        list.recyclerView.setRecycledViewPool(params.recycledViewPool)
        // The decorator reads the presenter's block list each time it is asked, so offsets follow
        // later updates.
        list.recyclerView.addItemDecoration(CatalogRecyclerHorizontalOffsetsItemDecorator().apply { blockListProvider = { presenter.blockList } })
        // Attached only after list is built, since the callbacks use the lateinit list.
        presenter.attach(this)
        return list
    }

    override fun onDestroyView() {
        presenter.detach(this)
        adapter.onDestroyView()
    }

    /**
     * Only list blocks may be bound; any other block throws ClassCastException.
     */
    override fun bindBlock(block: UIBlock) = presenter.updateBlockList(block as UIBlockList)

    /** The list shows the items that it holds and pages on from [startFrom]; [shouldUpdate] loads its first page again. */
    override fun createPaginationHelper(startFrom: String?, shouldUpdate: Boolean, hasMore: Boolean, blockList: UIBlockList): PaginationHelper {
        adapter.setItems(blockList.blocks)
        // The helper pages through the presenter starting at startFrom; with shouldUpdate it
        // reloads at once.
        return PaginationHelperExt.build(PaginationHelper.builder(presenter).setNextFrom(startFrom), list).also { if (shouldUpdate) it.reload() }
    }

    /** The list shows the new blocks and pages on from the new list's cursor. */
    override fun updateList(diff: DiffUtil.DiffResult, oldBlocks: List<UIBlock>, newBlocks: List<UIBlock>, blockList: UIBlockList) {
        adapter.setItems(newBlocks)
        presenter.paginationHelper?.setNextFrom(blockList.nextFrom)
    }

    override fun refresh() {
        // Before a helper exists, refresh does nothing.
        presenter.paginationHelper?.reload()
    }

    /** The page is in the presenter's list by now: the row shows that list. */
    override fun showBlockList(blockList: UIBlockList) = adapter.setItems(presenter.blockList!!.blocks)
}
