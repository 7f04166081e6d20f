/*
 * Tests a RecyclerPaginatedView whose adapter reads a ListDataSet, and PaginationHelper paging
 * through Pages, a provider defined in the test. Pages records each request in asked and serves
 * items 0 to 24 in pages of 10, or an error while fail is set. When a page loads, Pages writes all
 * items so far into the shared set and advances the helper's offset and has-more flag. layOut can
 * scroll first, then measures and lays out the 100 px view and idles the main looper. That pass is
 * what lets the helper notice the end of the list and ask for more.
 */
package com.vk.lists

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    /**
     * Each row is a full-width TextView 10 px tall showing its number, so the 100 px view shows 10
     * rows.
     */
    private class Rows(set: BaseListDataSet<Int>) : SimpleAdapter<Int, RecyclerView.ViewHolder>(set) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 10) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = getItemAt(position).toString()
        }
    }

    /** 25 items in pages of 10; the list replaces its items on a first page and appends the others. */
    private class Pages(val set: ListDataSet<Int>) : PaginationHelper.PagedDataProvider<List<Int>> {
        /**
         * Every page request in order: "start" or "reload" for a first page, and the offset for
         * any other.
         */
        val asked = mutableListOf<String>()
        /**
         * While set, every page request fails with IOException.
         */
        var fail = false
        /**
         * All items loaded so far; the whole list is written into the set after each page.
         */
        var items = listOf<Int>()

        override fun loadFirstPage(helper: PaginationHelper?, refresh: Boolean): Observable<List<Int>> {
            asked += if (refresh) "reload" else "start"
            return page(0)
        }

        override fun loadNextPage(offset: Int, helper: PaginationHelper?): Observable<List<Int>> {
            asked += "$offset"
            return page(offset)
        }

        /**
         * For example, page(20) covers 20 until min(30, 25), the five items 20 to 24, while
         * page(0) gives 0 to 9.
         */
        private fun page(offset: Int) =
            if (fail) Observable.error(IOException()) else Observable.just((offset until minOf(offset + 10, 25)).toList())

        /**
         * The error callback is empty, so a failed page changes neither the items nor the offset.
         */
        override fun onPageLoaded(page: Observable<List<Int>>?, refresh: Boolean, helper: PaginationHelper?) {
            page!!.subscribe({
                items = if (refresh) it else items + it
                set.setItems(items)
                // The offset grows by the page size: 10, then 20, then 25 after the five-item
                // page, where has-more turns false and no further page is asked for.
                helper!!.setOffset(helper.getOffset() + it.size)
                helper.setHasMore(helper.getOffset() < 25)
            }, {})
        }
    }

    private val set = ListDataSet<Int>()
    private val pages = Pages(set)
    /**
     * The adapter reads the same set that Pages writes, so each loaded page shows as rows.
     */
    private val view = RecyclerPaginatedView(RuntimeEnvironment.getApplication(), null).apply { setAdapter(Rows(set)) }

    private fun layOut(scroll: Int = 0) {
        // With rows 10 px tall, a 1000 px scroll moves past every row loaded so far.
        view.recyclerView.scrollBy(0, scroll)
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 100)
        ShadowLooper.idleMainLooper() // the list is told of the scroll after the layout
    }

    @Test
    fun dataSetChangesReachTheAdapterAndItsWrapper() {
        val events = mutableListOf<String>()
        // view.recyclerView.adapter is the adapter the paginated view installed for Rows, and its
        // observers must hear the set's changes.
        view.recyclerView.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { events += "changed" }
        })
        set.setItems(listOf(1, 2))
        // One setItems call gives exactly one onChanged.
        assertEquals(listOf("changed"), events)
        assertEquals(2, view.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun pagesLoadNearTheEndUntilNoneAreLeftThenReloadAndRelease() {
        // With a preload count of 2, showing one of the last 2 loaded rows asks for the next page.
        val helper = PaginationHelperExt.build(PaginationHelper.builder(pages).setPreloadCount(2), view)
        layOut() // rows 0-9 shown: the last ones are within the preload count
        layOut()
        assertEquals(listOf("start", "10"), pages.asked)
        // Each 1000 px scroll reaches the end of the loaded rows. The first asks for page 20,
        // whose five items make 25 and end has-more, so the second scroll asks for nothing.
        layOut(1000)
        layOut(1000)
        assertEquals(listOf("start", "10", "20"), pages.asked)
        assertEquals(25, set.size())
        helper.reload()
        // The reload replaced the 25 items with the first page's 10.
        assertEquals(10, set.size())
        // After release the helper stops loading: the reload and scroll that follow add nothing to
        // asked, and its single "reload" came from the earlier call.
        helper.release()
        helper.reload()
        layOut(1000)
        assertEquals(listOf("start", "10", "20", "reload"), pages.asked)
    }

    @Test
    fun aFailedPageIsAskedForAgainOnlyOnRetry() {
        // The first page fails as soon as the helper is built.
        pages.fail = true
        val helper = PaginationHelperExt.build(PaginationHelper.builder(pages), view)
        // A failed first page hides the list's container.
        assertEquals(View.GONE, (view.recyclerView.parent as View).visibility)
        // Clicking the error text asks for the first page again, which now succeeds, so "start"
        // appears twice in asked.
        pages.fail = false
        view.getChildAt(2).performClick() // the error text
        pages.fail = true
        layOut() // page 10 fails: an error footer, and laying out or scrolling does not ask again
        layOut(1000)
        assertEquals(listOf("start", "start", "10"), pages.asked)
        // The count is the 10 rows plus the error footer.
        assertEquals(11, view.recyclerView.adapter!!.itemCount)
        pages.fail = false
        // retry asks for the page at offset 10 again; with fail cleared it adds rows 10 to 19, and
        // the count drops the footer to reach 20.
        helper.retry()
        assertEquals(20, view.recyclerView.adapter!!.itemCount)
    }
}
