package vk.base.api.newsfeed

/** The request of a page of liked entries; named by FeedLikesContract only. */
class FeedLikesGet
