/*
 * Pads the items of SLIDER and BUTTONS_HORIZONTAL catalog lists. The first and last items get a
 * wide edge offset, and search suggestion items get a small gap on their inner sides. It reads
 * blocks from the CatalogRecyclerAdapter wrapped in a PaginatedRecyclerAdapter, and it asks
 * blockListProvider whether another page follows.
 */
package com.vk.catalog2.core.ui.offsets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter
import com.vk.core.util.Screen
import com.vk.lists.PaginatedRecyclerAdapter

internal class CatalogRecyclerHorizontalOffsetsItemDecorator : RecyclerView.ItemDecoration() {

    /**
     * Supplies the list whose nextFrom decides the right edge. While this is unset, the last item
     * is always treated as final.
     */
    var blockListProvider: (() -> UIBlockList?)? = null
    private var isTablet: Boolean? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The RecyclerView must hold a PaginatedRecyclerAdapter that wraps a
        // CatalogRecyclerAdapter, or layout throws.
        val adapter = (parent.adapter as? PaginatedRecyclerAdapter)?.innerAdapter
                as? CatalogRecyclerAdapter ?: throw RuntimeException()

        val adapterPosition = parent.getChildAdapterPosition(view)
        val block = adapter.getItemAt(adapterPosition)
        val viewType = block?.viewType
        val dataType = block?.dataType
        val left = adapterPosition == 0
        // The last item only gets the edge offset when no further page is pending
        val right = adapterPosition == adapter.itemCount - 1 && blockListProvider?.invoke()?.nextFrom == null

        val isTablet = isTablet ?: Screen.isTablet(view.context).also { isTablet = it }

        if (viewType != null) {
            when (viewType) {
                CatalogViewType.SLIDER, CatalogViewType.BUTTONS_HORIZONTAL -> {
                    // Example on a tablet with 5 search suggestions and no next page: position 0
                    // gets 28dp left and 4dp right, positions 1 to 3 get 4dp on both sides, and
                    // position 4 gets 4dp left and 28dp right.
                    val leftOffset: Int = if (left) {
                        if (isTablet) largeOffset else mediumOffset
                    } else {
                        if (dataType == CatalogDataType.DATA_TYPE_SEARCH_SUGGESTION) smallOffset else 0
                    }
                    val rightOffset: Int = if (right) {
                        if (isTablet) largeOffset else mediumOffset
                    } else {
                        if (dataType == CatalogDataType.DATA_TYPE_SEARCH_SUGGESTION) smallOffset else 0
                    }
                    outRect.set(leftOffset, 0, rightOffset, 0)
                }
                else -> {
                }
            }
        }
    }

    private companion object {

        private val smallOffset = Screen.dp(4)
        private val mediumOffset = Screen.dp(10)
        private val largeOffset = Screen.dp(28)
    }
}
