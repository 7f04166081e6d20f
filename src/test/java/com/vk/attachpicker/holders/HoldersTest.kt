/*
 * Exercises attach-picker view holders under Robolectric. It covers the small media tile's select
 * button against a SelectionContext limit, the camera tile launching image capture, and the tab
 * holder's selected and enabled state taken from a TabsAdapter.TabPositionProvider. Holders are
 * built directly or through a small RecyclerView adapter. Results are read from views, toasts and
 * started activities.
 */
package com.vk.attachpicker.holders

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.SelectionContext
import com.vk.attachpicker.adapter.ButtonsHeaderFactory
import com.vk.attachpicker.adapter.TabsAdapter
import com.vk.mediastore.system.MediaStoreEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HoldersTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun selectButtonTogglesTheEntryAndShowsTheLimitWhenFull() {
        var changes = 0
        // An empty adapter whose only job is to count the item-range-changed notifications that
        // the holders trigger on it.
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 0
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TODO()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }.apply { registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { changes++ }
        }) }
        // Maps false and true to two entries, so the boolean is both the file path and the entry's
        // second argument. The content descriptions expect the false entry to read as a photo and
        // the true one as a video.
        val (photo, video) = listOf(false, true).map { MediaStoreEntry(Uri.parse("file:///$it"), it, 10, 10) }
        fun holder(selection: SelectionContext, entry: MediaStoreEntry) = MediaStoreItemSmallHolder(activity, selection, adapter, true).apply { bind(0, entry) }
        // The select button is taken to be the last child of the holder's root view.
        fun select(holder: MediaStoreItemSmallHolder) = (holder.itemView as ViewGroup).run { getChildAt(childCount - 1).performClick() }
        // A limit of 1 lets the first pick in and makes any second pick fail.
        val selection = SelectionContext(1)
        val holders = listOf(holder(selection, photo), holder(selection, video))
        assertEquals(listOf("Photo", "Video"), holders.map { it.itemView.contentDescription })

        select(holders[0])
        assertEquals(0, selection.getSelectionPosition(photo))
        select(holders[1])
        // The photo already fills the single slot, so picking the video must show the limit toast
        // and leave the video unselected at position -1.
        assertEquals("You can select only 1 item" to -1, ShadowToast.getTextOfLatestToast() to selection.getSelectionPosition(video))
        select(holders[0])
        // Clicking the selected photo again deselects it. The counter expects three range changes
        // across the three clicks so far.
        assertEquals(false to 3, selection.isSelected(photo) to changes)
        // With a limit of 0 even a first pick is refused, and the toast uses the plural wording.
        select(holder(SelectionContext(0), photo))
        assertEquals("You can select up to 0 items", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cameraTileOpensTheCamera() {
        // The factory's second argument, 7, must come back as the request code of the started
        // capture activity.
        InnerCameraItemSmallHolder(FrameLayout(activity), ButtonsHeaderFactory(activity, 7)).itemView.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE to 7, started.intent.action to started.requestCode)
    }

    @Test
    fun tabHolderMarksTheTabShown() {
        val provider = object : TabsAdapter.TabPositionProvider {
            override fun position() = 1
            override fun getTabState() = false
        }
        val titles = listOf("Photos", "Videos")
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = object : RecyclerView.Adapter<TabHolder>() {
            override fun getItemCount() = titles.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TabHolder(activity, provider)
            override fun onBindViewHolder(holder: TabHolder, position: Int) = holder.bind(TabsAdapter.TabItem(titles[position]))
        }
        // Measure and layout make the RecyclerView create and bind both tab holders, so their
        // TextViews can be read as children.
        list.measure(0, 0)
        list.layout(0, 0, 100, 1000)
        val tabs = (0 until list.childCount).map { list.getChildAt(it) as android.widget.TextView }
        assertEquals(titles, tabs.map { it.text.toString() })
        // The provider reports position 1, so only the second tab is selected, and that same tab
        // is disabled.
        assertEquals(listOf(false, true), tabs.map { it.isSelected })
        assertEquals(false, tabs[1].isEnabled)
    }
}
