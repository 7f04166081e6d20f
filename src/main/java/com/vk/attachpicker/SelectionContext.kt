/*
 * Keeps an ordered list of picked gallery entries, capped at maxSelectionCount, plus a listener
 * that runs when a selection is requested. An entry's place in the list is its selection index, so
 * deselecting one moves every later pick down by one.
 */
package com.vk.attachpicker

import com.vk.mediastore.system.MediaStoreEntry

/** The gallery entries picked so far, in the order they were picked, at most [maxSelectionCount]. */
class SelectionContext @JvmOverloads constructor(val maxSelectionCount: Int = 10) {
    private val selected = ArrayList<MediaStoreEntry>()

    /** While set, selections are left as they are (e.g. while the picked ones are being sent). */
    var isLocked = false

    /** Runs on every selection request. */
    var selectionRequestedListener: Runnable? = null

    fun onSelectionRequested() {
        selectionRequestedListener?.run()
    }

    /**
     * Entries are matched by equals; the result is -1 when the entry is not picked.
     */
    fun getSelectionPosition(entry: MediaStoreEntry) = selected.indexOf(entry)

    fun isSelected(entry: MediaStoreEntry) = entry in selected

    fun deselect(entry: MediaStoreEntry) {
        selected.remove(entry)
    }

    /** Adds the entry shown at [position] of the gallery; its selection index, or -1 past the maximum. */
    fun select(position: Int, entry: MediaStoreEntry): Int {
        // With the default cap of 10, an eleventh select returns -1 and leaves the list as it was.
        // No check is made for an entry already picked, so the same entry can be added twice.
        if (selected.size >= maxSelectionCount) return -1
        selected += entry
        return selected.size - 1
    }

    companion object {
        /** The picker's own selection. */
        @JvmField
        val shared = SelectionContext()
    }
}
