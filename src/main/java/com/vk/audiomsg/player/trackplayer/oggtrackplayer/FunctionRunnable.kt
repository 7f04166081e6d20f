package com.vk.audiomsg.player.trackplayer.oggtrackplayer

/**
 * Обертка [Runnable] над переданной функцией
 */
class FunctionRunnable(private val action: () -> Unit) : Runnable {
    /**
     * Lets a Kotlin function be passed where a Runnable is required.
     */
    override fun run() {
        action()
    }
}
