/*
 * A tab-selection listener base with an empty onTabSelected; subclasses supply the unselected and
 * reselected callbacks.
 */
package com.vk.core.ui.tracking.views.listeners

import com.google.android.material.tabs.TabLayout

/** Base of the tab listeners that UI tracking would count; no tracking is reported here. */
abstract class UiTrackingTabLayoutListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
    }
}
