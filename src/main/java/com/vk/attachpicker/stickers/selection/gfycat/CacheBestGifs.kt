/*
 * Writes a freshly downloaded best-gifs list, wrapped in GifTimestampWrapper, under the cache key
 * that loadBestGifs reads back.
 */
package com.vk.attachpicker.stickers.selection.gfycat

import com.vk.common.cache.SerializerCache
import com.vk.dto.stories.model.GifItem
import io.reactivex.functions.Consumer

internal object CacheBestGifs : Consumer<List<GifItem>> {
    override fun accept(items: List<GifItem>) {
        SerializerCache.put("webp_top_list", GifTimestampWrapper(items))
    }
}
