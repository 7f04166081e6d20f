/*
 * Measures how long list items stay on screen by listening to a RecyclerView's child attach and
 * detach events.
 */
package com.vk.core.ui.tracking.events.viewed.time

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Times how long the items of a list are on screen: from when a holder's view comes into the list to when it
 * scrolls out, by the record that [getRecord] gives for the holder (holders without one are not timed).
 */
abstract class UiViewedTimeChecker(recyclerView: RecyclerView, private val listener: Listener) {
    interface Listener {
        fun onViewed(record: Any, timeMs: Long)
    }

    /** The record of each view in the list and since when it is there. */
    private val shown = HashMap<View, Pair<Any, Long>>()

    init {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Uses elapsedRealtime, which changes to the wall clock do not move; a null record
                // leaves the view untracked.
                getRecord(recyclerView.getChildViewHolder(view))?.let { shown[view] = it to SystemClock.elapsedRealtime() }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // Only tracked views report. For example, a view attached at 10 000 ms and
                // detached at 12 500 ms gives onViewed(record, 2500).
                shown.remove(view)?.let { (record, at) -> listener.onViewed(record, SystemClock.elapsedRealtime() - at) }
            }
        })
    }

    protected abstract fun getRecord(holder: RecyclerView.ViewHolder): Any?
}
