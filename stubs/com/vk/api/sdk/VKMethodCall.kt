// Stand-in for the maker's API SDK (com.vk.api.sdk): a method call and the OkHttp client provider,
// written from their callers.
package com.vk.api.sdk

import okhttp3.OkHttpClient

/** One API method call: the method name, the API version and the params. */
open class VKMethodCall(private val method: String, val version: String, val args: Map<String, String>) {
    /** The method name. */
    fun b() = method
}

abstract class VKOkHttpProvider {
    abstract fun getClient(): OkHttpClient

    /** Hands out one shared client. */
    class DefaultProvider : VKOkHttpProvider() {
        override fun getClient() = client
    }

    private companion object {
        val client: OkHttpClient by lazy { OkHttpClient() }
    }
}
