/*
 * Adds progress hiding, refresh state, an empty state and page showing to EntriesListViewContract
 * and ScrolledToTop.
 */
package com.vk.feedlikes.d.d;

import com.vk.navigation.ScrolledToTop;
import com.vk.newsfeed.contracts.EntriesListViewContract;

public interface FeedLikesViewContract extends EntriesListViewContract, ScrolledToTop {
    void hideProgress();

    void setRefreshing(boolean refreshing);

    void showEmptyState();

    void showPage(int i);
}
