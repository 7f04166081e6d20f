package com.vk.attachpicker.stickers.selection.gfycat

import com.vk.dto.stories.model.GifItem
import io.reactivex.functions.Function

internal object ExtractGifs : Function<GfycatUtils, List<GifItem>> {
    /**
     * Unwraps the response so downstream receives plain gif items.
     */
    override fun apply(it: GfycatUtils): List<GifItem> = it.gifs
}
