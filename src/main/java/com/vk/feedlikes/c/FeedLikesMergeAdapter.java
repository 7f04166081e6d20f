/*
 * Merges child adapters, starting with none, into one list and implements StickyHeadersHandler by
 * finding the filter header through view type 1109. A row of type 1109 counts as a filter header
 * only after index 0. The row right after such a header gets card type 0 instead of the inherited
 * one. Theme, reset and scroll requests act only on a FeedLikesFilterView, and scroll syncing
 * looks up the row at position 1 through a LinearLayoutManager.
 */
package com.vk.feedlikes.c;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.core.ui.Provider;
import com.vk.core.ui.themes.VKTheme;
import com.vk.feedlikes.StickyHeadersHandler;
import com.vk.feedlikes.views.FeedLikesFilterView;
import com.vtosters.lite.ui.adapters.CardMergeAdapter;

public final class FeedLikesMergeAdapter extends CardMergeAdapter implements Provider, StickyHeadersHandler {
    public FeedLikesMergeAdapter() {
        // Starts with an empty array of child adapters.
        super(new RecyclerView.Adapter[0]);
    }

    @Override
    public boolean isFilterHeader(int position) {
        int itemViewType;
        // Any failure in the lookup becomes -1, so the method returns false rather than throwing.
        try {
            itemViewType = getItemViewType(position);
        } catch (Throwable t) {
            itemViewType = -1;
        }
        // Position 0 is never a filter header, even with type 1109; position 1 with type 1109
        // gives true.
        return position > 0 && itemViewType == 1109;
    }

    @Override
    public void resetFilterView(View view) {
        // Any other view, including null, becomes null here, so the call does nothing.
        if (!(view instanceof FeedLikesFilterView)) {
            view = null;
        }
        FeedLikesFilterView feedLikesFilterView = (FeedLikesFilterView) view;
        if (feedLikesFilterView != null) {
            feedLikesFilterView.updateSelectedTab();
        }
    }

    @Override
    public void applyTheme(View view, VKTheme theme) {
        // Same pattern as resetFilterView: only a FeedLikesFilterView gets its colors updated.
        if (!(view instanceof FeedLikesFilterView)) {
            view = null;
        }
        FeedLikesFilterView feedLikesFilterView = (FeedLikesFilterView) view;
        if (feedLikesFilterView != null) {
            feedLikesFilterView.updateColors();
        }
    }

    @Override
    public void updateFilterScroll(View view) {
        if (view instanceof FeedLikesFilterView) {
            // Without a RecyclerView or a LinearLayoutManager, the scroll sync is skipped.
            RecyclerView recyclerView = getRecyclerView();
            RecyclerView.LayoutManager layoutManager = null;
            if (recyclerView != null) {
                layoutManager = recyclerView.getLayoutManager();
            }
            if (!(layoutManager instanceof LinearLayoutManager)) {
                layoutManager = null;
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (linearLayoutManager != null) {
                // Reads the row at position 1 rather than the view passed in, which only gates the
                // call; if that row is absent or not a filter view, nothing happens.
                View rowView = linearLayoutManager.findViewByPosition(1);
                if (!(rowView instanceof FeedLikesFilterView)) {
                    rowView = null;
                }
                FeedLikesFilterView feedLikesFilterView = (FeedLikesFilterView) rowView;
                if (feedLikesFilterView == null) {
                    return;
                }
                // Passes false, whereas the tab listener passes true after a user selection.
                feedLikesFilterView.updateSelectedTab(false);
            }
        }
    }

    @Override
    public int getCardType(int position) {
        // Example: if position 4 follows a type-1109 row at position 3, it gets card type 0;
        // position 0 and rows after any other type keep the inherited card type.
        return (position <= 0 || getItemViewType(position - 1) != 1109) ? super.getCardType(position) : 0;
    }
}
