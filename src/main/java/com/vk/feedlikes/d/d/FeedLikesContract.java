/*
 * Joins EntriesListContract with a page loader whose pages pair a FeedLikesGet with a
 * FeedLikesResponse.
 */
package com.vk.feedlikes.d.d;

import vk.base.api.newsfeed.FeedLikesGet;

import com.vk.dto.feedlikes.FeedLikesResponse;
import com.vk.lists.PaginationHelper;
import com.vk.newsfeed.contracts.EntriesListContract;

import kotlin.Pair;

public interface FeedLikesContract extends EntriesListContract, PaginationHelper.PageLoader<Pair<? extends FeedLikesGet, ? extends FeedLikesResponse>> {
}
