package com.vk.stories.clickable.models

/** A hashtag offered while one is typed. */
data class StoryHashtagSearchItem(val hashtag: String)
