/*
 * Holds one OkHttpClient, created on first use and shared by every caller.
 */
package com.vk.core.network

import okhttp3.OkHttpClient

/** The app's HTTP client for servers other than the API. */
object Network {
    private val shared by lazy { OkHttpClient() }

    fun getClient(): OkHttpClient = shared
}
