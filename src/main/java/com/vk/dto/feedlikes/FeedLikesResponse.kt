package com.vk.dto.feedlikes

/** A page of liked entries; named by FeedLikesContract only. */
class FeedLikesResponse
