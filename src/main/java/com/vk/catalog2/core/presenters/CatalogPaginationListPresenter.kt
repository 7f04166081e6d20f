/*
 * Turns PaginationHelper's page callbacks into requests. The first page calls createRequest with
 * no cursor and no offset, later pages pass the helper's nextFrom cursor and the offset, and every
 * loaded page goes to the subclass's loadPage. Subclasses hold their subscriptions in disposables.
 */
package com.vk.catalog2.core.presenters

import com.vk.catalog2.core.holders.common.CatalogPaginatedListViewHolder
import com.vk.lists.PaginationHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** Pages a list for its [viewHolder]: a page's request by its cursor and offset (none for the first), and what to do with it. */
abstract class CatalogPaginationListPresenter<T> : PaginationHelper.PagedDataProvider<T> {
    protected val disposables = CompositeDisposable()
    var paginationHelper: PaginationHelper? = null
    var viewHolder: CatalogPaginatedListViewHolder? = null

    abstract fun createRequest(startFrom: String?, offset: Int?): Observable<T>

    /** Drops the pages still loading. */
    abstract fun reset()

    abstract fun attach(holder: CatalogPaginatedListViewHolder)

    abstract fun detach(holder: CatalogPaginatedListViewHolder?)

    abstract fun loadPage(observable: Observable<T>, isFirstPage: Boolean, helper: PaginationHelper)

    override fun loadFirstPage(helper: PaginationHelper, refresh: Boolean): Observable<T> {
        // On refresh, reset runs before the new first-page request is made.
        if (refresh) reset()
        return createRequest(null, null)
    }

    override fun loadNextPage(offset: Int, helper: PaginationHelper) = createRequest(helper.nextFrom, offset)

    override fun onPageLoaded(observable: Observable<T>, refresh: Boolean, helper: PaginationHelper) = loadPage(observable, refresh, helper)
}
