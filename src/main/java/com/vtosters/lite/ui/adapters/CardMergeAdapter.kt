/*
 * Concatenates child adapters: a global position is mapped to a child and a local position, and
 * each call is passed to that child. The view type a child reports is remembered together with
 * that child, so the holder for that type is later created by the same child. Any change in any
 * child refreshes the whole merged list.
 */
package com.vtosters.lite.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.Provider

/**
 * Shows its adapters one after another as one list. View types are the adapters' own (so they differ
 * between adapters); a child that is a [Provider] gives the card types of its rows.
 */
open class CardMergeAdapter(vararg adapters: RecyclerView.Adapter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Provider {
    private val children = ArrayList<RecyclerView.Adapter<RecyclerView.ViewHolder>>()
    /**
     * Filled by getItemViewType, which RecyclerView calls before creating a holder of that type;
     * an unseen type makes getValue throw.
     */
    private val childOfViewType = HashMap<Int, RecyclerView.Adapter<RecyclerView.ViewHolder>>()
    var recyclerView: RecyclerView? = null
        private set
    private val childChanges = object : RecyclerView.AdapterDataObserver() {
        // A change in one child shifts the positions of every later child, so everything is
        // refreshed instead of being mapped.
        override fun onChanged() = notifyDataSetChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
    }

    init {
        // Runs after the fields above, so the lists and the observer exist when the adapters are
        // added.
        adapters.forEach(::addAdapter)
    }

    fun addAdapter(adapter: RecyclerView.Adapter<*>) {
        @Suppress("UNCHECKED_CAST")
        children.add(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        adapter.registerAdapterDataObserver(childChanges)
        notifyDataSetChanged()
    }

    /** The child holding [position] and the position within it. */
    private fun locate(position: Int): Pair<RecyclerView.Adapter<RecyclerView.ViewHolder>, Int> {
        var local = position
        for (child in children) {
            // With children of 3 and 5 items, position 4 skips the first child (4 - 3 = 1) and
            // gives item 1 of the second.
            if (local in 0 until child.itemCount) return child to local
            local -= child.itemCount
        }
        // Negative positions and positions past the end both reach this throw.
        throw IndexOutOfBoundsException("No item at $position of $itemCount")
    }

    override fun getItemCount() = children.sumOf { it.itemCount }

    override fun getItemViewType(position: Int): Int {
        val (child, local) = locate(position)
        return child.getItemViewType(local).also { childOfViewType[it] = child }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        childOfViewType.getValue(viewType).onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (child, local) = locate(position)
        child.onBindViewHolder(holder, local)
    }

    override fun getCardType(position: Int): Int {
        val (child, local) = locate(position)
        // Rows from children that give no card types get 0.
        return if (child is Provider) child.getCardType(local) else 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }
}
