/*
 * Adds horizontal edge offsets, on tablets only, to catalog items shown as MASK_GRID_TRIPLE or
 * MASK_GRID_DOUBLE. For each item view it finds the block at that adapter position. It gives the
 * leading positions a left offset and the trailing positions a right offset. Other view types get
 * no offsets from this decorator.
 */
package com.vk.catalog2.core.ui.offsets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter
import com.vk.core.util.Screen

internal class CatalogRecyclerGridOffsetsItemDecorator : RecyclerView.ItemDecoration()  {

    /**
     * Cached from the view's context on the first getItemOffsets call and reused for every later
     * item.
     */
    private var isTablet: Boolean? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The RecyclerView's adapter must itself be a CatalogRecyclerAdapter, or layout throws.
        val adapter = parent.adapter as? CatalogRecyclerAdapter ?: throw RuntimeException()

        val adapterPosition = parent.getChildAdapterPosition(view)
        val block = adapter.getItemAt(adapterPosition)
        val viewType = block?.viewType

        val isTablet = isTablet ?: Screen.isTablet(view.context).also { isTablet = it }

        if (viewType != null) {
            when (viewType) {
                CatalogViewType.MASK_GRID_TRIPLE -> {
                    // Positions 0, 1 and 2 get the left edge. With 9 items, positions 6, 7 and 8
                    // are the candidates for the right edge.
                    val left = adapterPosition < 3
                    // The last row only gets the edge offset when no further page is pending
                    val right = (adapterPosition >= adapter.itemCount - 3 && adapterPosition < adapter.itemCount) && (block as? UIBlockList)?.nextFrom == null
                    outRect.set(offsetFor(left, isTablet), zeroOffset, offsetFor(right, isTablet), zeroOffset)
                }
                CatalogViewType.MASK_GRID_DOUBLE -> {
                    val left = adapterPosition < 2
                    // For example, with 10 items, positions 8 and 9 count as the last row.
                    val right = (adapterPosition >= adapter.itemCount - 2 && adapterPosition < adapter.itemCount) && (block as? UIBlockList)?.nextFrom == null
                    outRect.set(offsetFor(left, isTablet), zeroOffset, offsetFor(right, isTablet), zeroOffset)
                }
                else -> {
                }
            }
        }
    }

    /**
     * An edge side gets 16dp on tablets and 0 on phones, and a non-edge side always gets 0.
     */
    private fun offsetFor(condition: Boolean, isTablet: Boolean) =
        if (condition) {
            if (isTablet) edgeOffset else zeroOffset
        } else {
            zeroOffset
        }

    private companion object {

        private val edgeOffset = Screen.dp(16)
        private const val zeroOffset = 0
    }
}
