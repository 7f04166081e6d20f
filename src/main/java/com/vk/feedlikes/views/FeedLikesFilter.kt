/*
 * Filters for liked entries, each with a title string resource. filters lists them in declaration
 * order, so a filter's index in that list is its tab position.
 */
package com.vk.feedlikes.views

import com.vtosters.lite.R

/** What the liked entries can be narrowed to, in tab order. */
enum class FeedLikesFilter(val title: Int) {
    ALL(R.string.feed_likes_filter_all),
    POSTS(R.string.feed_likes_filter_posts),
    PHOTOS(R.string.feed_likes_filter_photos),
    VIDEOS(R.string.feed_likes_filter_videos);

    companion object {
        val filters = values().toList()
    }
}
