/*
 * Lays out one child per adapter item in a column grid. Setting the adapter releases the old
 * holders to the old adapter, then creates, binds and adds a holder for each position. onMeasure
 * and onLayout both compute the cell rects from the current width and give the nth rect to the nth
 * child, so adapter positions must run column by column, top to bottom within each column.
 */
package com.vk.catalog2.core.ui.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.api.dto.layout.GridLayout

/**
 * The cells of its [adapter], in the columns of the adapter's [GridLayout] and in their order: the columns share the
 * width as their cells' widths do, and a cell is as high as its proportions make it.
 */
class DynamicGridLayout(context: Context) : ViewGroup(context) {
    private val holders = ArrayList<ViewHolder>()

    var adapter: Adapter? = null
        set(value) {
            field?.let { old -> holders.forEach(old::releaseViewHolder) }
            holders.clear()
            removeAllViews()
            field = value
            for (i in 0 until (value?.getCount() ?: 0)) {
                // The position is the view type: each cell's holder fits its item.
                val holder = value!!.createViewHolder(this, i)
                value.bindViewHolder(holder, i)
                holders += holder
                addView(holder.view)
            }
            requestLayout()
        }

    /** The cells' bounds in a grid [width] wide. */
    private fun cells(width: Int): List<Rect> {
        val columns = adapter?.layout?.columns ?: return emptyList()
        // Only each column's first cell width counts toward the column's share of the width.
        val total = columns.sumOf { it.cells.first().width }
        var left = 0
        return columns.flatMap { column ->
            val columnWidth = width * column.cells.first().width / total
            var top = 0
            // A cell keeps its height-to-width ratio at the column's width: a 2 by 3 cell in a 200
            // px column is 300 px tall, and the next cell starts at its bottom.
            column.cells.map { Rect(left, top, left + columnWidth, top + columnWidth * it.height / it.width).also { r -> top = r.bottom } }
                .also { left += columnWidth }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val cells = cells(MeasureSpec.getSize(widthMeasureSpec))
        val exactly = { size: Int -> MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) }
        cells.zip(0 until childCount) { cell, i -> getChildAt(i).measure(exactly(cell.width()), exactly(cell.height())) }
        // The view takes the full offered width and the height of its tallest column; with no
        // adapter the height is 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), cells.maxOfOrNull { it.bottom } ?: 0)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        cells(width).zip(0 until childCount) { cell, i -> getChildAt(i).layout(cell.left, cell.top, cell.right, cell.bottom) }
    }

    interface Adapter {
        val layout: GridLayout

        /** [viewType] is the item's position. */
        fun createViewHolder(parent: ViewGroup, viewType: Int): ViewHolder

        fun releaseViewHolder(viewHolder: ViewHolder)

        fun bindViewHolder(viewHolder: ViewHolder, position: Int)

        fun getCount(): Int
    }

    interface ViewHolder {
        val view: View
    }
}
