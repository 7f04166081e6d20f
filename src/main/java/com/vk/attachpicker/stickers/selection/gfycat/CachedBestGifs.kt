/*
 * Serves the cached best-gifs list while it is still usable; otherwise it runs an empty-query
 * search, extracts the gifs and writes them back to the cache.
 */
package com.vk.attachpicker.stickers.selection.gfycat

import android.os.SystemClock
import com.vk.core.util.Optional
import com.vk.dto.stories.model.GifItem
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object CachedBestGifs : Function<Optional<GifTimestampWrapper>, ObservableSource<List<GifItem>>> {
    override fun apply(hit: Optional<GifTimestampWrapper>): Observable<List<GifItem>> {
        val cached = hit.get()
        // A non-empty cached list is reused for up to five minutes
        val needRefresh = SystemClock.elapsedRealtime() - (cached?.timestamp ?: Long.MIN_VALUE) !in 1..(1000L * 60 * 5 - 1) ||
            cached?.gifs.isNullOrEmpty()
        // A missing entry uses Long.MIN_VALUE, so the subtraction overflows to a negative number
        // and forces a refresh; a list stored at 1000 and read at 200000 gives 199000, so it is
        // reused.
        return if (cached != null && !needRefresh) {
            Observable.just<List<GifItem>>(cached.gifs)
        } else {
            GfycatLoader.searchGifs("")
                .map(ExtractGifs)
                .doOnNext(CacheBestGifs)
        }
    }
}
