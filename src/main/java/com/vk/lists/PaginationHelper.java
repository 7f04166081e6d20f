/*
 * Keeps the paging state (offset, nextFrom and hasMore), which the provider updates through the
 * setters, and reports each load's start and end to the bound AbstractPaginatedView. Every load
 * gets a new loadId, and results of an older load are dropped, so a reload during a page load
 * shows only the newest result. A Builder binds helper and view to each other, and release undoes
 * that binding.
 */
package com.vk.lists;

import io.reactivex.Observable;

/**
 * Pages a list: asks its provider for the first page, then for the next one whenever the list is
 * scrolled to within {@code preloadCount} items of its end while more pages are left. The provider
 * subscribes to each page itself and moves the offset, next_from and has-more on.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PaginationHelper {
    private final PagedDataProvider provider;
    private final int pageSize;
    private final int preloadCount;
    private AbstractPaginatedView view;
    private int offset;
    private boolean hasMore = true;
    private String nextFrom;
    private boolean loading;
    private boolean failed;
    private boolean failedFirstPage;
    private int loadId;

    PaginationHelper(PagedDataProvider<?> provider, int pageSize, int preloadCount) {
        this.provider = provider;
        this.pageSize = pageSize;
        this.preloadCount = preloadCount;
    }

    public static <T> Builder builder(PagedDataProvider<T> provider) {
        return new Builder(provider);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getNextFrom() {
        return nextFrom;
    }

    /** Pages that go by next_from end when the reply gives none. */
    public void setNextFrom(String nextFrom) {
        this.nextFrom = nextFrom;
        hasMore = nextFrom != null && !nextFrom.isEmpty();
    }

    /** Starts over from the first page. */
    public void reload() {
        if (view == null) return;
        // Resets the paging position before the provider is asked, and passes refresh as true.
        offset = 0;
        nextFrom = null;
        hasMore = true;
        load(true, true);
    }

    /** Unbinds from the view: no more pages are asked for, and results still coming are not shown. */
    public void release() {
        // Clears the view's link only if it still points here, since a newer helper may have been
        // built for the same view.
        if (view != null && view.helper == this) view.helper = null;
        view = null;
    }

    void retry() {
        // Repeats whichever kind of page failed last: the first page again, or the next one from
        // the current offset.
        if (view != null) load(failedFirstPage, false);
    }

    void onScrolledTo(int lastVisible, int itemCount) {
        // With 30 items and preloadCount 5, a load starts once item 24 is visible. Nothing starts
        // during a load, after a failure until retry, or when no pages are left.
        if (view != null && !loading && !failed && hasMore && lastVisible >= itemCount - 1 - preloadCount) {
            load(false, false);
        }
    }

    private void load(boolean firstPage, boolean refresh) {
        // The id is incremented before anything else, so this load's callbacks can tell whether a
        // newer load has started.
        final int id = ++loadId;
        loading = true;
        failed = false;
        view.onLoadStart(firstPage);
        Observable page = firstPage ? provider.loadFirstPage(this, refresh) : provider.loadNextPage(offset, this);
        // finish runs after each item has gone downstream, so the provider's subscriber has
        // already added the page by the time the view counts items. Errors reach finish with the
        // throwable.
        provider.onPageLoaded(page
                .doAfterNext(item -> finish(id, firstPage, null))
                .doOnError(error -> finish(id, firstPage, (Throwable) error))
                .doFinally(() -> {
                    // Only the newest load clears loading, so an older load ending late leaves a
                    // newer one still marked as running.
                    if (id == loadId) loading = false;
                }), firstPage, this);
    }

    private void finish(int id, boolean firstPage, Throwable error) {
        if (id != loadId || view == null) return;
        if (error == null) {
            view.onLoadDone();
        } else {
            failed = true;
            // Tells retry which kind of page to load again.
            failedFirstPage = firstPage;
            view.onLoadError(firstPage);
        }
    }

    public static class Builder {
        private final PagedDataProvider<?> provider;
        /**
         * Five items ahead of the end by default; the page size is always 30, as fixed in build.
         */
        private int preloadCount = 5;
        private boolean firstPageShown;
        private String nextFrom;

        Builder(PagedDataProvider<?> provider) {
            this.provider = provider;
        }

        public Builder setPreloadCount(int preloadCount) {
            this.preloadCount = preloadCount;
            return this;
        }

        /** The list already shows its first page: the helper goes on from {@code nextFrom} (none: no more pages). */
        public Builder setNextFrom(String nextFrom) {
            this.nextFrom = nextFrom;
            firstPageShown = true;
            return this;
        }

        /** Binds the helper to the view (scrolling, retry, swipe refresh, states) and loads the first page unless it is shown. */
        PaginationHelper build(AbstractPaginatedView view) {
            PaginationHelper helper = new PaginationHelper(provider, 30, preloadCount);
            helper.view = view;
            view.helper = helper;
            // setNextFrom also sets hasMore from the value, so a shown first page with no nextFrom
            // loads nothing more. Otherwise the first page loads now, with refresh false.
            if (firstPageShown) helper.setNextFrom(nextFrom);
            else helper.load(true, false);
            return helper;
        }
    }

    /**
     * Source of the pages. {@code onPageLoaded} gets each page's observable to subscribe to, with
     * {@code true} for a first page (it replaces the list) and {@code false} for one to append.
     */
    public interface PagedDataProvider<T> {
        Observable<T> loadFirstPage(PaginationHelper helper, boolean refresh);

        Observable<T> loadNextPage(int offset, PaginationHelper helper);

        void onPageLoaded(Observable<T> observable, boolean refresh, PaginationHelper helper);
    }

    /** A provider whose pages go by next_from ({@link #getNextFrom()}) rather than by offset. */
    public interface PageLoader<T> extends PagedDataProvider<T> {
    }
}
