package com.vk.newsfeed.contracts

/** Presenter of a list of feed entries. */
interface EntriesListContract

/** View of a list of feed entries. */
interface EntriesListViewContract
