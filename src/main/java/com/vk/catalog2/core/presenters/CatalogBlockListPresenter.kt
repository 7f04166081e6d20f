/*
 * Keeps one paginated catalog block list in sync with a CatalogPaginatedListViewHolder.
 * updateBlockList either installs a new list with a fresh PaginationHelper or diffs a list with
 * the same id into the holder, and loadPage merges each fetched page into the current list.
 * blockList is the shared state: createRequest reads its id, loadPage changes its blocks, and
 * rebuildList copies its fields for each page. attach routes refresh commands and page results to
 * the holder, and detach releases the helper and cancels pending requests.
 */
package com.vk.catalog2.core.presenters

import androidx.recyclerview.widget.DiffUtil
import com.vk.catalog2.core.CatalogResponseTransformer
import com.vk.catalog2.core.api.CatalogRequestFactory
import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogPaginatedListViewHolder
import com.vk.catalog2.core.util.BlockListDiffCallback
import com.vk.catalog2.core.bus.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.CatalogRefreshBlockListCommand
import com.vk.core.util.DisposableDelegate
import com.vk.lists.PaginationHelper
import com.vk.log.L
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Управляет обновлением списка блоков в [CatalogPaginatedListViewHolder]
 */
class CatalogBlockListPresenter(
    private val commandsBus: CatalogCommandsBus,
    private val requestFactory: CatalogRequestFactory<CatalogBlock>,
    private val responseTransformer: CatalogResponseTransformer
) : CatalogPaginationListPresenter<CatalogResponse<CatalogBlock>>() {

    private val rxUtil = DisposableDelegate()

    private var eventsDisposable: Disposable? by rxUtil

    var blockList: UIBlockList? = null
        private set

    /**
     * Every page request uses the current list's id, so updateBlockList must run before paging
     * starts; with no list the id falls back to an empty string.
     */
    override fun createRequest(startFrom: String?, offset: Int?): Observable<CatalogResponse<CatalogBlock>> {
        return requestFactory.request(blockList?.id ?: "", startFrom, offset)
    }

    override fun reset() {
        // Завершаем запросы
        disposables.clear()
    }

    fun updateBlockList(newList: UIBlockList) {
        // A null current list never matches an id, so the first call always takes this branch.
        // Pending requests are cancelled so a page for the old list cannot be merged into the new
        // one, and the new helper reports more pages only when nextFrom is non-null.
        if (blockList?.id != newList.id) {
            // Новый блок
            disposables.clear()
            blockList = newList
            paginationHelper?.release()
            paginationHelper = viewHolder?.createPaginationHelper(
                startFrom = newList.nextFrom,
                shouldUpdate = false,
                hasMore = newList.nextFrom != null,
                blockList = newList
            )
        } else {
            // Отличается контент внутри блока
            val diff = DiffUtil.calculateDiff(BlockListDiffCallback(blockList?.blocks ?: emptyList(), newList.blocks))
            // Read before blockList is replaced below, so the holder gets both sides of the diff.
            val oldBlocks = blockList?.blocks ?: emptyList()
            viewHolder?.updateList(diff, oldBlocks, newList.blocks, newList)
            blockList = newList
        }
    }

    override fun attach(holder: CatalogPaginatedListViewHolder) {
        if (this.viewHolder != null && this.viewHolder != holder) {
            this.detach(null)
        }
        this.viewHolder = holder
        eventsDisposable =
            commandsBus
                .observe()
                .observeOn(AndroidSchedulers.mainThread())
                .ofType(CatalogRefreshBlockListCommand::class.java)
                .subscribe {
                    // Refreshes only when a list is set and the predicate returns true. A null
                    // list gives null == false, which is false; a predicate result of false
                    // becomes true after not(), so that does not refresh either.
                    if (blockList?.let(it.predicate)?.not() == false) {
                        holder.refresh()
                    }
                }
    }

    override fun loadPage(
        observable: Observable<CatalogResponse<CatalogBlock>>,
        isFirstPage: Boolean,
        helper: PaginationHelper
    ) {
        disposables.add(observable.subscribe({
            val nextFrom = it.data.nextFrom
            val extendedData = it.extendedData
            val sectionBlocks = responseTransformer.transformBlocks(it.data, extendedData)
            // Anything thrown in this consumer, including this exception when no list is set, is
            // passed by RxJava's lambda observer to ErrorLoggerConsumer and only logged.
            val blockList = blockList ?: throw NullPointerException()
            // The rebuilt list holds only this page's blocks. It is merged into the current list (a
            // first page replaces its blocks), while the holder is shown just the page.
            val updatedSection: UIBlockList = rebuildList(blockList, sectionBlocks, nextFrom)
            if (isFirstPage) blockList.blocks.clear()
            this.blockList?.mergeFrom(updatedSection)
            viewHolder?.showBlockList(updatedSection)
            paginationHelper?.setNextFrom(nextFrom)
        }, ErrorLoggerConsumer))
    }

    /**
     * The holder argument is not used, which lets attach pass null. The released helper stays in
     * paginationHelper until updateBlockList replaces it.
     */
    override fun detach(holder: CatalogPaginatedListViewHolder?) {
        viewHolder = null
        eventsDisposable = null
        paginationHelper?.release()
        disposables.clear()
    }

    /**
     * Copies every field of original except blocks and nextFrom, which come from the fetched page.
     */
    private fun rebuildList(
        original: UIBlockList,
        sectionBlocks: List<UIBlock>,
        nextFrom: String?
    ): UIBlockList {
        return original.let {
            UIBlockList(
                id = it.id,
                viewType = it.viewType,
                dataType = it.dataType,
                url = it.url,
                ownerId = it.ownerId,
                filters = it.filters,
                div = it.div,
                title = it.title,
                blocks = sectionBlocks,
                nextFrom = nextFrom,
                showFilters = it.showFilters,
                enterEditMode = it.enterEditMode,
                goToOwner = it.goToOwner
            )
        }
    }

    /**
     * Failures are only logged as warnings; the holder gets no error state, so a failed page
     * leaves the list unchanged.
     */
    private object ErrorLoggerConsumer : Consumer<Throwable> {
        override fun accept(v: Throwable) {
            logError(v)
        }

        private fun logError(e: Throwable) {
            L.warning(e, "Catalog")
        }
    }
}
