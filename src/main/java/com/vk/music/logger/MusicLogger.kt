/*
 * Forwards to L: debug messages, and errors with the throwable first.
 */
package com.vk.music.logger

import com.vk.log.L

/** The music player's log. */
object MusicLogger {
    @JvmStatic
    fun d(vararg args: Any?) = L.d(*args)

    @JvmStatic
    fun error(error: Throwable, vararg args: Any?) = L.e(error, *args)
}
