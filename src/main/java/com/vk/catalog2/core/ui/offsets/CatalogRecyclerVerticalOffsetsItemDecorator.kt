/*
 * Sets vertical spacing for catalog blocks from their data type, their view type and the block
 * above them. The first item gets only a top offset and skips the neighbour rules. The last item
 * of a synthetic section gets bottom spacing. Other items can get extra top spacing from the block
 * directly above.
 */
package com.vk.catalog2.core.ui.offsets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter
import com.vk.core.util.Screen
import com.vk.lists.PaginatedRecyclerAdapter

internal open class CatalogRecyclerVerticalOffsetsItemDecorator : RecyclerView.ItemDecoration()  {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Uses the same adapter requirement as the horizontal decorator: a
        // PaginatedRecyclerAdapter that wraps a CatalogRecyclerAdapter, or layout throws.
        val adapter = (parent.adapter as? PaginatedRecyclerAdapter)?.innerAdapter
                as? CatalogRecyclerAdapter ?: throw RuntimeException()

        val adapterPosition = parent.getChildAdapterPosition(view)
        val block = adapter.getItemAt(adapterPosition)
        val viewType = block?.viewType
        val top = adapterPosition == 0
        val bottom = adapterPosition == adapter.itemCount - 1

        // Each rule below checks a different data type, so at most one of them sets the first
        // item's top offset. The return keeps the neighbour rules, which read position - 1, away
        // from the first item.
        if (top) {
            val dataType = block?.dataType
            if (dataType == CatalogDataType.DATA_TYPE_VIDEO_VIDEOS && viewType != null) {
                when (viewType) {
                    CatalogViewType.LIST, CatalogViewType.GRID, CatalogViewType.TILES,
                    CatalogViewType.WALL -> {
                        outRect.set(0, spacingLarge, 0 , 0)
                    }
                    else -> {}
                }
            }
            if (dataType == CatalogDataType.DATA_TYPE_ACTION && viewType != null) {
                when (viewType) {
                    CatalogViewType.SLIDER, CatalogViewType.TILES,
                    CatalogViewType.LIST -> {
                        outRect.set(0, spacingLarge, 0 , 0)
                    }
                    else -> {
                    }
                }
            }
            if (dataType == CatalogDataType.DATA_TYPE_LINKS && viewType == CatalogViewType.LIST) {
                outRect.set(0, spacingSmall, 0, 0)
            }
            return
        } else if (bottom) {
            val dataType = block?.dataType
            if (dataType == CatalogDataType.DATA_SYNTHETIC_SECTION) {
                outRect.set(0, 0, 0, spacingLarge)
            }
        }

        val blockAbove = adapter.getItemAt(adapterPosition - 1)
        if (viewType == CatalogViewType.SEPARATOR && blockAbove?.viewType == CatalogViewType.LIST) {
            // Added to top rather than set, so a bottom offset from the last-item rule is kept.
            outRect.top += spacingSmall
        }

        if (blockAbove?.viewType == CatalogViewType.BUTTONS_HORIZONTAL && block?.dataType == CatalogDataType.DATA_TYPE_VIDEO_ALBUMS) {
            outRect.top += spacingLarge
        }
    }

    companion object {

        val spacingSmall = Screen.dp(6)
        val spacingMedium = Screen.dp(8)
        private val spacingLarge = Screen.dp(12)
    }
}
