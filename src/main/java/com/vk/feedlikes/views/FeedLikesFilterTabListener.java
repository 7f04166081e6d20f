/*
 * When a tab is selected, stores its position as the shared selected position and updates the
 * owning filter view. It then posts event 118 carrying the filter at that index in
 * FeedLikesFilter's list. Unselect and reselect do nothing.
 */
package com.vk.feedlikes.views;

import com.google.android.material.tabs.TabLayout;
import com.vk.core.ui.tracking.views.listeners.UiTrackingTabLayoutListener;
import com.vk.newsfeed.controllers.NewsfeedController;

public final class FeedLikesFilterTabListener extends UiTrackingTabLayoutListener {
    final FeedLikesFilterView filterView;

    FeedLikesFilterTabListener(FeedLikesFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        // A null tab leaves the stored position untouched and posts nothing.
        if (tab != null) {
            FeedLikesFilterView.Companion.setSelectedPosition(tab.getPosition());
            // The tab position indexes the filter list, so tab order must match filter order.
            FeedLikesFilter feedLikesFilter = FeedLikesFilter.Companion.getFilters().get(tab.getPosition());
            this.filterView.updateSelectedTab(true);
            NewsfeedController.INSTANCE.getNotificationCenter().post(118, feedLikesFilter);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
