/*
 * Defines the events a voice-message track player reports.
 */
package com.vk.audiomsg.player.listeners

import com.vk.audiomsg.player.AudioMsgTrack

/** A track player's events, told on the main thread. */
interface TrackPlayerListener {
    /** Playback started or resumed. */
    fun onPlay(track: AudioMsgTrack)
    fun onPause(track: AudioMsgTrack)
    /**
     * Carries the progress value of the last chunk played.
     */
    fun onProgress(track: AudioMsgTrack, progress: Float)
    /** The end of the file was played. */
    fun onComplete(track: AudioMsgTrack)
    /** Playback is over: completed, stopped or failed. */
    fun onStop(track: AudioMsgTrack)
    /**
     * OggTrackPlayer follows every onError with onStop.
     */
    fun onError(track: AudioMsgTrack, error: Throwable)
}
