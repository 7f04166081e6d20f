/*
 * Logs a failed best-gifs fetch together with the throwable that caused it.
 */
package com.vk.attachpicker.stickers.selection.gfycat

import com.vk.log.L
import io.reactivex.functions.Consumer

internal object BestGifsErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) = L.log("Can't fetch best gifs", it)
}
