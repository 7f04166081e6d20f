/*
 * Fetches gif stickers over HTTP with a bearer token. loadBestGifs checks the cached list first.
 * searchGifs first gets a token, from the cache while it is valid or otherwise from the API, and
 * then sends the request. Both caches are read from SerializerCache under keys that CacheBestGifs
 * and TokenSaver write, so those strings must stay in step.
 */
package com.vk.attachpicker.stickers.selection.gfycat

import com.vk.common.cache.SerializerCache
import com.vk.core.network.Network
import com.vk.dto.stories.model.GetGfycatToken
import com.vk.dto.stories.model.GifItem
import io.reactivex.Observable
import okhttp3.HttpUrl
import okhttp3.Request

object GfycatLoader {
    /** Scheme and host of the gif server, as a URL; tests point it at a local server. */
    var host = "https://api.gfycat.com/"

    fun loadBestGifs(): Observable<List<GifItem>> {
        // doOnError only logs here, and the error still reaches the subscriber.
        return SerializerCache.getSingle<GifTimestampWrapper>("webp_top_list", true)
            .switchMap(CachedBestGifs)
            .doOnError(BestGifsErrorLogger)
    }

    fun searchGifs(query: String): Observable<GfycatResponse> {
        return loadToken().switchMap {
            requestGifs(query, it.token)
        }
    }

    private fun loadToken(): Observable<GetGfycatToken> {
        return SerializerCache.getSingle<GetGfycatToken>("gfycat_token", true).switchMap(TokenLoader)
    }

    private fun requestGifs(query: String, token: String?): Observable<GfycatResponse> {
        // Nothing is sent until someone subscribes; the emitter is passed to GifsCallback, and
        // enqueue runs the call asynchronously.
        return Observable.create<GfycatResponse> {
            val url = buildUrl(query, 100, 100)
            val request = Request.Builder()
                .header("Authorization", "Bearer $token")
                .url(url)
                .build()
            Network.getClient().newCall(request).enqueue(GifsCallback(it))
        }
    }

    private fun buildUrl(query: String, count: Int, minWidth: Int): HttpUrl {
        val builder = HttpUrl.get(host).newBuilder()
        builder.addPathSegment("v1")
        builder.addPathSegment("stickers")
        // An empty query gives the path v1/stickers with only count and minWidth; "cat" gives
        // v1/stickers/search with search_text=cat before the same two parameters.
        if (query.isEmpty()) {
            builder.addQueryParameter("count", count.toString())
            builder.addQueryParameter("minWidth", minWidth.toString())
        } else {
            builder.addPathSegment("search")
            builder.addQueryParameter("search_text", query)
            builder.addQueryParameter("count", count.toString())
            builder.addQueryParameter("minWidth", minWidth.toString())
        }
        return builder.build()
    }
}
