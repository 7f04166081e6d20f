/*
 * Supplies a single kind of row built as FeedLikesFilterViewHolder, and every position reports
 * card type 2 and view type 1109.
 */
package com.vk.feedlikes.c;

import android.view.ViewGroup;

import com.vk.core.ui.Provider;
import com.vk.feedlikes.viewholders.FeedLikesFilterViewHolder;
import com.vk.lists.SimpleAdapter;

import kotlin.Unit;

public final class FeedLikesFilterHeaderAdapter extends SimpleAdapter<Unit, FeedLikesFilterViewHolder> implements Provider {
    @Override
    public int getCardType(int position) {
        return 2;
    }

    @Override
    public void onBindViewHolder(FeedLikesFilterViewHolder holder, int position) {
    }

    // View type of the filter header; FeedLikesMergeAdapter looks for it.
    @Override
    public int getItemViewType(int position) {
        return 1109;
    }

    @Override
    public FeedLikesFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedLikesFilterViewHolder(parent);
    }
}
