/*
 * Tests the liked-items merge adapter and its filter tab view under Robolectric, using a themed
 * application context. The first test builds a merge adapter from four sub-adapters and lays it
 * out so the filter header row gets a view. It then checks which rows count as the filter header,
 * the card types, and how the shared static FeedLikesFilterView.selectedPosition reaches both the
 * in-list view and a separate sticky view. The second test checks that picking a tab posts its
 * filter once through NewsfeedController's notification center and that another view follows
 * through updateSelectedTab. Because selectedPosition is static, each test sets it before building
 * views.
 */
package com.vk.feedlikes

import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.dto.photo.Photo
import com.vk.feedlikes.c.FeedLikesFilterHeaderAdapter
import com.vk.feedlikes.c.FeedLikesMergeAdapter
import com.vk.feedlikes.c.PhotosLikeAdapter
import com.vk.feedlikes.c.PhotosLikeHeaderAdapter
import com.vk.feedlikes.views.FeedLikesFilter
import com.vk.feedlikes.views.FeedLikesFilterView
import com.vk.lists.ListDataSet
import com.vk.newsfeed.controllers.NewsfeedController
import com.vtosters.lite.R
import common.core.events.notifications.NotificationListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedLikesTest {
    // An activity's context carries the manifest's theme, which tabs need.
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light_NoActionBar)

    /**
     * Replaces a sub-adapter's rows and returns the adapter for chaining. This works only for a
     * SimpleAdapter whose data set is a ListDataSet; anything else makes the cast throw, and T
     * itself is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> RecyclerView.Adapter<*>.items(vararg items: T) = apply {
        (this as com.vk.lists.SimpleAdapter<T, *>).dataSet.let { (it as ListDataSet<T>).setItems(items.toList()) }
    }

    @Test
    fun mergeAdapterFindsTheFilterHeaderAndReachesItsView() {
        // selectedPosition is shared by all filter views, so it is reset before any is built.
        FeedLikesFilterView.selectedPosition = 0
        val adapter = FeedLikesMergeAdapter()
        // Makes a fresh header adapter on each call, each holding one row with photos 1 and 2.
        val photoHeader = { PhotosLikeHeaderAdapter(ListDataSet<List<Photo>>().apply { setItems(listOf(listOf(Photo(1), Photo(2)))) }) }
        adapter.addAdapter(photoHeader())
        // One Unit item gives the filter header exactly one row.
        adapter.addAdapter(FeedLikesFilterHeaderAdapter().items(Unit))
        adapter.addAdapter(photoHeader())
        adapter.addAdapter(PhotosLikeAdapter().items(Photo(3), Photo(4)))
        // Rows in order: photo header at 0, filter header at 1, photo header at 2, and photos at 3
        // and 4.
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // Exact sizes big enough for all five rows, so the filter header at position 1 gets a
        // view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)

        // Position 5 is past the last row and reads false instead of throwing.
        assertEquals(listOf(false, true, false, false, false, false), (0..5).map(adapter::isFilterHeader))
        // the row after the filter header is card 0 whatever its adapter says (a photo header: 4)
        assertEquals(listOf(4, 2, 0, 0), (0..3).map(adapter::getCardType))
        // The row at position 1 is the filter view itself, and the cast fails if the header sits
        // anywhere else.
        val inList = list.layoutManager!!.findViewByPosition(1) as FeedLikesFilterView
        // A filter view outside the list starts at tab 0, taken from the shared position.
        val sticky = FeedLikesFilterView(context)
        FeedLikesFilterView.selectedPosition = 2
        // updateFilterScroll moves the in-list filter view to the shared position 2 and, as
        // asserted next, leaves the view passed to it at 0.
        adapter.updateFilterScroll(sticky)
        assertEquals(2 to 0, inList.selectedTabPosition to sticky.selectedTabPosition)
        // resetFilterView then brings the passed view to the shared position.
        adapter.resetFilterView(sticky)
        assertEquals(2, sticky.selectedTabPosition)
    }

    @Test
    fun selectingATabPostsItsFilterOnce() {
        val posted = ArrayList<Any?>()
        // Collects the payload of every notification posted under id 118 on the newsfeed
        // notification center.
        NewsfeedController.notificationCenter.addListener(118, NotificationListener<Any?> { _, _, payload -> posted.add(payload) })
        FeedLikesFilterView.selectedPosition = 0
        // Both views are built while the shared position is 0.
        val view = FeedLikesFilterView(context)
        val copy = FeedLikesFilterView(context)
        // Selecting tab 3 on one view posts FeedLikesFilter.VIDEOS and stores 3 as the shared
        // position.
        view.getTabAt(3)!!.select()
        // The copy reads the shared position and moves to tab 3 without posting again, since
        // exactly one payload is expected.
        copy.updateSelectedTab()
        assertEquals(listOf(FeedLikesFilter.VIDEOS), posted)
        assertEquals(3 to 3, FeedLikesFilterView.selectedPosition to copy.selectedTabPosition)
    }
}
