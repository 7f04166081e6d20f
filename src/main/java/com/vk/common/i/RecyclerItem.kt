/*
 * Base for list rows: a subclass gives its view type and, where stable ids are on, an id.
 */
package com.vk.common.i

import androidx.recyclerview.widget.RecyclerView

/** A row of a list; its item type is the row's view type. */
abstract class RecyclerItem {
    abstract fun getItemType(): Int

    /** Asked for only where the adapter has stable ids. */
    open fun getStableId(): Long = RecyclerView.NO_ID
}
