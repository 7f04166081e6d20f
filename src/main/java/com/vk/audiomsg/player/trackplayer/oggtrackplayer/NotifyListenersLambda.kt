/*
 * Wraps one listener and an action that takes a listener into a no-argument function, so invoking
 * it runs the action on that listener.
 */
package com.vk.audiomsg.player.trackplayer.oggtrackplayer

import com.vk.audiomsg.player.listeners.TrackPlayerListener

/** Обертка для вызовов в [OggTrackPlayer.notifyListeners] */
internal class NotifyListenersLambda(
    private val listener: TrackPlayerListener,
    private val player: OggTrackPlayer,
    private val action: (TrackPlayerListener) -> Unit
) : () -> Unit {
    override fun invoke() {
        action(listener)
    }
}
