/*
 * Checks that BaseItemAdapter inflates each item's view type as a layout resource, binds rows
 * through its holders and reports stable ids only when built with stableIds set. It then checks
 * that HeaderAdapter shows or hides the subtitle and divider and sets the title's top margin from
 * HeaderData, and that GlobalSearchSectionHeader builds a styled TextView. All views are created
 * under a FrameLayout inside a set-up Robolectric activity, so inflation gets a themed context.
 */
package com.vk.common

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.common.e.BaseItemAdapter
import com.vk.common.e.BaseItemHolder
import com.vk.common.h.HeaderAdapter
import com.vk.common.h.HeaderData
import com.vk.common.i.GlobalSearchSectionHeader
import com.vk.common.i.RecyclerItem
import com.vk.lists.ListDataSet
import com.vk.navigation.NavigatorActivity
import com.vtosters.lite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonAdaptersTest {
    /**
     * Shared parent for every createViewHolder call; it is hosted in a fully set-up
     * NavigatorActivity so layouts inflate with that activity's context.
     */
    private val parent = FrameLayout(Robolectric.buildActivity(NavigatorActivity::class.java).setup().get())

    /**
     * One value serves as both the item type and the stable id, so the layout that is inflated
     * also identifies the row.
     */
    private class Row(private val layout: Int) : RecyclerItem() {
        override fun getItemType() = layout
        override fun getStableId() = layout.toLong()
    }

    private class Rows(set: ListDataSet<Row>, stableIds: Boolean) : BaseItemAdapter<Row>(set, stableIds) {
        /**
         * Records rows in the order the holders bind them, so the test can check what reached
         * onBind.
         */
        val bound = mutableListOf<Row>()

        override fun createHolder(view: View, type: Int) = object : BaseItemHolder<Row>(view) {
            override fun onBind(element: Row) {
                bound += item
            }
        }
    }

    @Test
    fun itemAdapterInflatesTheViewTypeAsLayout() {
        val rows = listOf(Row(R.layout.list_header), Row(R.layout.section_header))
        val set = ListDataSet<Row>().apply { setItems(rows) }
        val adapter = Rows(set, false)
        // Position 0 inflates list_header and position 1 inflates section_header; each holder is
        // bound right after creation and only its root view is kept.
        val views = (0..1).map { adapter.createViewHolder(parent, adapter.getItemViewType(it)).also { h -> adapter.bindViewHolder(h, it) }.itemView }
        // The expected list reads as: view 0 is a LinearLayout and view 1 is not, view 0 is not a
        // TextView and view 1 is, then both rows in bind order.
        assertEquals(listOf(true, false, false, true) + rows, views.map { it is LinearLayout } + views.map { it is TextView } + adapter.bound)
        // With the same data, stableIds false gives NO_ID, while stableIds true gives Row's
        // getStableId, which is the section_header layout as a long.
        assertEquals(listOf(RecyclerView.NO_ID, R.layout.section_header.toLong()), listOf(adapter.getItemId(1), Rows(set, true).getItemId(1)))
    }

    @Test
    fun headers() {
        val adapter = HeaderAdapter()
        val holder = adapter.createViewHolder(parent, 0)
        // The single holder is bound twice, so the views looked up here show the result of the
        // latest bind.
        val (title, subtitle, divider) = listOf(R.id.title, R.id.subtitle, R.id.divider).map { holder.itemView.findViewById<View>(it) }
        fun bind(data: HeaderData): List<Any> {
            adapter.setData(data)
            adapter.bindViewHolder(holder, 0)
            return listOf(subtitle.visibility, divider.visibility, (title.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        }
        // An empty subtitle with the divider flag set hides the subtitle, shows the divider and
        // gives a top margin of 9; a subtitle without the divider gives the reverse and a margin
        // of 0.
        assertEquals(listOf(View.GONE, View.VISIBLE, 9), bind(HeaderData("Title", "", true)))
        assertEquals(listOf(View.VISIBLE, View.GONE, 0), bind(HeaderData("Title", "Sub", false)))

        val section = GlobalSearchSectionHeader<Any>().onCreateViewHolder(parent).itemView as TextView
        // The section header holder sets its text and solid background colour itself; no bind is
        // needed.
        assertEquals(listOf("Global search", 0xFFE4E7EB.toInt()), listOf(section.text, (section.background as ColorDrawable).color))
    }
}
