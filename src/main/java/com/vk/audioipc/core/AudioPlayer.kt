/*
 * Declares the music player contract, read-only state plus commands, and the listener interface it
 * reports to. AudioPlayerWrapper forwards every call to a replaceable player so that subclasses
 * can guard selected calls. AudioIpcStrings exposes the module's error string ids.
 */
package com.vk.audioipc.core

import com.vk.dto.music.MusicTrack
import com.vk.music.player.AdvertisementInfo
import com.vk.music.player.LoopMode
import com.vk.music.player.PauseReason
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode
import com.vtosters.lite.R

/** The music player; progress values are fractions of the current track. */
interface AudioPlayer {
    /**
     * Null when no track is current.
     */
    val currentTrack: MusicTrack?
    val progress: Float
    /**
     * A fraction of the current track, like progress.
     */
    val bufferedProgress: Float
    val bufferInfo: BufferInfo
    val playerMode: PlayerMode
    val playState: PlayState

    /** Queues [tracks], [index] being the current one; [play] starts it. */
    fun setTrackList(tracks: List<MusicTrack>, index: Int)

    /** Queues the tracks of a catalog block. */
    fun setTrackListFromBlock(blockId: String, shuffled: Boolean)

    fun play()
    fun pause()

    /** Pauses for [reason], then runs [task]. */
    fun pause(reason: PauseReason, task: Runnable)
    fun resume()
    fun stop()
    fun seekTo(progress: Float)
    fun seekForward(ms: Long)
    fun seekBackward(ms: Long)
    fun addListener(listener: AudioPlayerListener)
    fun removeListener(listener: AudioPlayerListener)
    fun release()
}

/** Hands each call on to [player], which may be replaced; wrappers override what they guard. */
open class AudioPlayerWrapper(var player: AudioPlayer) : AudioPlayer {
    override val currentTrack get() = player.currentTrack
    override val progress get() = player.progress
    override val bufferedProgress get() = player.bufferedProgress
    override val bufferInfo get() = player.bufferInfo
    override val playerMode get() = player.playerMode
    override val playState get() = player.playState
    override fun setTrackList(tracks: List<MusicTrack>, index: Int) = player.setTrackList(tracks, index)
    override fun setTrackListFromBlock(blockId: String, shuffled: Boolean) = player.setTrackListFromBlock(blockId, shuffled)
    override fun play() = player.play()
    override fun pause() = player.pause()
    override fun pause(reason: PauseReason, task: Runnable) = player.pause(reason, task)
    override fun resume() = player.resume()
    override fun stop() = player.stop()
    override fun seekTo(progress: Float) = player.seekTo(progress)
    override fun seekForward(ms: Long) = player.seekForward(ms)
    override fun seekBackward(ms: Long) = player.seekBackward(ms)
    /**
     * A listener goes to the player current at that moment and stays with it when player is
     * replaced.
     */
    override fun addListener(listener: AudioPlayerListener) = player.addListener(listener)
    override fun removeListener(listener: AudioPlayerListener) = player.removeListener(listener)
    /**
     * Releases only the player current at that moment.
     */
    override fun release() = player.release()
}

/** The buffered range's start. */
class BufferInfo(val startProgress: Float)

/** Events of an [AudioPlayer], told on the main thread. */
interface AudioPlayerListener {
    fun onPlay(player: AudioPlayer)
    fun onPause(player: AudioPlayer)
    fun onShuffleChanged(player: AudioPlayer, shuffled: Boolean)
    fun onLoopModeChanged(player: AudioPlayer, loopMode: LoopMode)
    fun onStop(player: AudioPlayer)
    fun onPositionChanged(player: AudioPlayer, position: Long)
    fun onRelease(player: AudioPlayer)
    fun onSpeedChanged(player: AudioPlayer, speed: Float)
    fun onTrackListChanged(player: AudioPlayer, tracks: List<MusicTrack>)
    fun onTrackChanged(player: AudioPlayer, index: Int, track: MusicTrack)
    fun onTrackCompleted(player: AudioPlayer, index: Int, track: MusicTrack)
    fun onAdCompleted(player: AudioPlayer, info: AdvertisementInfo)
    fun onError(player: AudioPlayer, error: Throwable)
    fun onAdStarted(player: AudioPlayer, info: AdvertisementInfo)
    fun onAdProgressChanged(player: AudioPlayer, info: AdvertisementInfo, progress: Float)
    fun onVolumeChanged(player: AudioPlayer, volume: Float)
    fun onTrackPrepared(player: AudioPlayer, index: Int, track: MusicTrack)
    fun onTrackBufferingChanged(player: AudioPlayer, index: Int, track: MusicTrack, bufferedProgress: Float)
    fun onPlayerModeChanged(player: AudioPlayer, playerMode: PlayerMode)
    fun onTrackPositionChanged(player: AudioPlayer, index: Int, position: Long)
    fun onTrackStateChanged(player: AudioPlayer, index: Int, track: MusicTrack, playing: Boolean)
    fun onTrackProgressChanged(player: AudioPlayer, index: Int, track: MusicTrack, progress: Float, bufferedProgress: Float)
    /**
     * Methods with a default body can be left out by an implementation.
     */
    fun onBackgroundTimeOver(player: AudioPlayer) {}
    fun onTrackListComplete(player: AudioPlayer) {}

    /** Music was started on another device of the account. */
    fun onDeviceRestriction(player: AudioPlayer, deviceName: String?) {}
    fun onLikeChanged(player: AudioPlayer, trackId: String, liked: Boolean) {}
}

/**
 * A fun interface, so a handler can be given as a lambda.
 */
fun interface ActionHandler<T> {
    fun handle(action: T)
}

/** The player's user-facing strings. */
object AudioIpcStrings {
    /**
     * JvmField makes the id a plain static field for Java callers.
     */
    @JvmField
    val audio_ipc_error_network = R.string.audio_ipc_error_network

    @JvmField
    val audio_ipc_error = R.string.audio_ipc_error
}
