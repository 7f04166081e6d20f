/*
 * Tab strip of FeedLikesFilter entries. selectedPosition is a companion var, so every instance
 * reads and writes one value, and updateSelectedTab brings a view's tabs in line with it.
 */
package com.vk.feedlikes.views

import android.content.Context
import com.google.android.material.tabs.TabLayout
import com.vk.core.ui.themes.VKThemeHelper

/** The filter tabs of the liked entries; the list's header and its sticky copy share [selectedPosition]. */
class FeedLikesFilterView(context: Context) : TabLayout(context) {
    private val listener = FeedLikesFilterTabListener(this)

    init {
        FeedLikesFilter.filters.forEach { addTab(newTab().setText(it.title)) }
        // Added after the tabs because TabLayout selects the first tab added, and that selection
        // would otherwise reach the listener.
        addOnTabSelectedListener(listener)
        updateSelectedTab()
        updateColors()
    }

    /** Shows the tab of [selectedPosition] as selected, without posting it again; unless [animated], at once. */
    @JvmOverloads
    fun updateSelectedTab(animated: Boolean = false) {
        if (selectedTabPosition != selectedPosition) {
            // The listener is detached around select so that it doesn't hear this selection.
            removeOnTabSelectedListener(listener)
            getTabAt(selectedPosition)?.select()
            addOnTabSelectedListener(listener)
        }
        if (!animated) setScrollPosition(selectedPosition, 0f, true)
    }

    fun updateColors() = setBackgroundColor(VKThemeHelper.backgroundColor())

    companion object {
        var selectedPosition = 0
    }
}
