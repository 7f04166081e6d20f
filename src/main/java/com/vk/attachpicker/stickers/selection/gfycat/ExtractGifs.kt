/*
 * Unwraps a search response into its list of gifs, used after a best-gifs network fetch.
 */
package com.vk.attachpicker.stickers.selection.gfycat

import com.vk.dto.stories.model.GifItem
import io.reactivex.functions.Function

internal object ExtractGifs : Function<GfycatResponse, List<GifItem>> {
    override fun apply(response: GfycatResponse): List<GifItem> = response.gifs
}
