/*
 * Turns player events into listener calls. Each notify method posts one runnable to handler, which
 * calls the method on every listener in the set as it is at run time. The client passes its own
 * listener set and a main-thread handler, so callbacks always run on the main thread in the order
 * they were posted.
 */
package com.vk.audioipc.communication.notifier

import android.os.Handler
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerListener
import com.vk.dto.music.MusicTrack
import com.vk.music.player.AdvertisementInfo
import com.vk.music.player.LoopMode
import com.vk.music.player.PlayerMode

/**
 * Tells the listeners of [player] of its events on [handler]'s thread, each over the listeners held
 * then.
 */
class AudioPlayerListenersNotifyManager(
    private val handler: Handler,
    private val player: AudioPlayer,
    private val listeners: Set<AudioPlayerListener>,
) {
    private fun post(event: AudioPlayerListener.() -> Unit) {
        // Copying the set when the runnable runs means a listener added or removed during the loop
        // does not change the current event.
        handler.post { listeners.toList().forEach(event) }
    }

    /**
     * The player itself goes to onError, with the failure given as it was caught.
     */
    fun notifyError(error: Throwable) = post { onError(player, error) }

    fun notifyVolumeChanged(volume: Float) = post { onVolumeChanged(player, volume) }

    fun notifySpeedChanged(speed: Float) = post { onSpeedChanged(player, speed) }

    fun notifyShuffleChanged(shuffled: Boolean) = post { onShuffleChanged(player, shuffled) }

    fun notifyLoopModeChanged(loopMode: LoopMode) = post { onLoopModeChanged(player, loopMode) }

    fun notifyTrackListChanged(tracks: List<MusicTrack>) = post { onTrackListChanged(player, tracks) }

    fun notifyPlayerModeChanged(playerMode: PlayerMode) = post { onPlayerModeChanged(player, playerMode) }

    /**
     * Passes the position through as given, with no conversion.
     */
    fun notifyPositionChanged(position: Long) = post { onPositionChanged(player, position) }

    fun notifyStop() = post { onStop(player) }

    fun notifyPlay(index: Int, track: MusicTrack) = post {
        // Listeners get onPlay, then onTrackStateChanged with playing set to true, in one
        // runnable.
        onPlay(player)
        onTrackStateChanged(player, index, track, true)
    }

    fun notifyPause(index: Int, track: MusicTrack) = post {
        // Mirrors notifyPlay: onPause, then onTrackStateChanged with playing set to false.
        onPause(player)
        onTrackStateChanged(player, index, track, false)
    }

    fun notifyTrackCompleted(index: Int, track: MusicTrack) = post { onTrackCompleted(player, index, track) }

    fun notifyTrackChanged(index: Int, track: MusicTrack, playing: Boolean) = post {
        // onTrackChanged comes first, then the track's play state, so a listener sees the new
        // track before whether it plays.
        onTrackChanged(player, index, track)
        onTrackStateChanged(player, index, track, playing)
    }

    /**
     * bufferedProgress is read from the player when the runnable runs on the main thread, not when
     * the event is posted.
     */
    fun notifyTrackProgressChanged(index: Int, track: MusicTrack, progress: Float) =
        post { onTrackProgressChanged(player, index, track, progress, player.bufferedProgress) }

    /** Buffered to [bufferedProgress]; the buffer starts at [startProgress]. */
    fun notifyTrackBufferingChanged(index: Int, track: MusicTrack, bufferedProgress: Float, startProgress: Float) =
        post { onTrackBufferingChanged(player, index, track, bufferedProgress) }

    /**
     * Hands the ad info through unchanged.
     */
    fun notifyAdStarted(info: AdvertisementInfo) = post { onAdStarted(player, info) }

    /**
     * Listeners see this as a plain onPause; the ad info is not passed on.
     */
    fun notifyAdPaused(info: AdvertisementInfo) = post { onPause(player) }

    fun notifyAdProgressChanged(progress: Float, info: AdvertisementInfo) = post { onAdProgressChanged(player, info, progress) }

    /**
     * Listeners get a new, default AdvertisementInfo, because the caller gives none.
     */
    fun notifyAdCompleted() = post { onAdCompleted(player, AdvertisementInfo()) }

    /** The time allowed to play in the background is over. */
    fun notifyBackgroundTimeOver() = post { onBackgroundTimeOver(player) }

    /** The track list has played to its end. */
    fun notifyTrackListComplete() = post { onTrackListComplete(player) }

    /**
     * deviceName may be null and is passed on as it is.
     */
    fun notifyDeviceRestriction(deviceName: String?) = post { onDeviceRestriction(player, deviceName) }

    /**
     * Reports a track's like state by its id.
     */
    fun notifyLikeChanged(trackId: String, liked: Boolean) = post { onLikeChanged(player, trackId, liked) }
}
