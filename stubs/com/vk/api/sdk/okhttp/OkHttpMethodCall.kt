// Stand-in for the maker's API SDK (com.vk.api.sdk.okhttp): a method call as the OkHttp transport
// sends it, with its builder, and a request tag; written from their callers.
package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKMethodCall

open class OkHttpMethodCall(builder: a) {
    val method = builder.method
    val version = builder.version
    val args: Map<String, String> = LinkedHashMap(builder.args)

    /** The builder. */
    open class a {
        internal var method = ""
        internal var version = ""
        internal val args = LinkedHashMap<String, String>()

        /** Sets the method name. */
        open fun b(key: String): a = apply { method = key }

        /** Sets the API version. */
        open fun c(userAgent: String): a = apply { version = userAgent }

        /** Takes the method, version and params of a call. */
        open fun a(call: VKMethodCall): a = b(call.b()).c(call.version).a(call.args)

        /** Adds a param. */
        open fun a(key: String, value: String): a = apply { args[key] = value }

        /** Adds params. */
        open fun a(args: Map<String, String>): a = apply { this.args.putAll(args) }

        /** Builds the call. */
        open fun a(): OkHttpMethodCall = OkHttpMethodCall(this)
    }
}

/** Marks a request (for logs and retries). */
class RequestTag
