/*
 * Caches a fetched token under the key that loadToken reads; TokenLoader applies it through
 * doOnNext after each request.
 */
package com.vk.attachpicker.stickers.selection.gfycat

import com.vk.common.cache.SerializerCache
import com.vk.dto.stories.model.GetGfycatToken
import io.reactivex.functions.Consumer

internal object TokenSaver : Consumer<GetGfycatToken> {
    override fun accept(it: GetGfycatToken) {
        SerializerCache.put("gfycat_token", it)
    }
}
