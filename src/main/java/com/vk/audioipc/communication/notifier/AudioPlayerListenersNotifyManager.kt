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
 * then. The one-letter names are those the response processor calls.
 */
class AudioPlayerListenersNotifyManager(
    private val handler: Handler,
    private val player: AudioPlayer,
    private val listeners: Set<AudioPlayerListener>,
) {
    private fun post(event: AudioPlayerListener.() -> Unit) {
        handler.post { listeners.toList().forEach(event) }
    }

    fun notifyError(error: Throwable) = post { onError(player, error) }

    fun b(volume: Float) = post { onVolumeChanged(player, volume) }

    fun a(speed: Float) = post { onSpeedChanged(player, speed) }

    fun a(shuffled: Boolean) = post { onShuffleChanged(player, shuffled) }

    fun a(loopMode: LoopMode) = post { onLoopModeChanged(player, loopMode) }

    fun a(tracks: List<MusicTrack>) = post { onTrackListChanged(player, tracks) }

    fun a(playerMode: PlayerMode) = post { onPlayerModeChanged(player, playerMode) }

    fun a(position: Long) = post { onPositionChanged(player, position) }

    /** Stopped. */
    fun d() = post { onStop(player) }

    /** Playing. */
    fun c(index: Int, track: MusicTrack) = post {
        onPlay(player)
        onTrackStateChanged(player, index, track, true)
    }

    /** Paused. */
    fun b(index: Int, track: MusicTrack) = post {
        onPause(player)
        onTrackStateChanged(player, index, track, false)
    }

    /** Completed. */
    fun a(index: Int, track: MusicTrack) = post { onTrackCompleted(player, index, track) }

    fun a(index: Int, track: MusicTrack, playing: Boolean) = post {
        onTrackChanged(player, index, track)
        onTrackStateChanged(player, index, track, playing)
    }

    fun a(index: Int, track: MusicTrack, progress: Float) =
        post { onTrackProgressChanged(player, index, track, progress, player.bufferedProgress) }

    /** Buffered to [bufferedProgress]; the buffer starts at [startProgress]. */
    fun a(index: Int, track: MusicTrack, bufferedProgress: Float, startProgress: Float) =
        post { onTrackBufferingChanged(player, index, track, bufferedProgress) }

    /** An ad plays. */
    fun b(info: AdvertisementInfo) = post { onAdStarted(player, info) }

    /** An ad is paused. */
    fun a(info: AdvertisementInfo) = post { onPause(player) }

    fun a(progress: Float, info: AdvertisementInfo) = post { onAdProgressChanged(player, info, progress) }

    /** An ad is over. */
    fun b() = post { onAdCompleted(player, AdvertisementInfo()) }

    /** The time allowed to play in the background is over. */
    fun c() = post { onBackgroundTimeOver(player) }

    /** The track list has played to its end. */
    fun e() = post { onTrackListComplete(player) }

    fun a(deviceName: String?) = post { onDeviceRestriction(player, deviceName) }

    fun a(trackId: String, liked: Boolean) = post { onLikeChanged(player, trackId, liked) }
}
