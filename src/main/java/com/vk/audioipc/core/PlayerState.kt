/*
 * Holds the service's player as the client last heard of it, a plain mutable bag of fields with no
 * checks, read and written under the ThreadSafeField lock.
 */
package com.vk.audioipc.core

import com.vk.dto.music.MusicTrack
import com.vk.music.player.AdvertisementInfo
import com.vk.music.player.LoopMode
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode

/**
 * The service's player as the client last heard of it, read and written under [ThreadSafeField.getLock].
 */
class PlayerState {
    var trackList: List<MusicTrack> = emptyList()

    var currentTrack: MusicTrack? = null

    /**
     * Index into trackList of currentTrack.
     */
    var trackIndex = 0

    var playState = PlayState.IDLE

    var playerMode = PlayerMode.AUDIO

    var advertisementInfo: AdvertisementInfo? = null

    /**
     * progress, bufferedProgress and bufferStartProgress are fractions of the current track.
     */
    var progress = 0f

    var bufferedProgress = 0f

    var bufferStartProgress = 0f

    var position = 0L

    var volume = 1f

    var speed = 1f

    var shuffled = false

    var loopMode = LoopMode.NONE

    /** Back to the idle player. */
    fun clear() {
        // These values must match the field defaults above, so a cleared state looks like a new
        // one.
        trackList = emptyList()
        currentTrack = null
        trackIndex = 0
        playState = PlayState.IDLE
        playerMode = PlayerMode.AUDIO
        advertisementInfo = null
        progress = 0f
        bufferedProgress = 0f
        bufferStartProgress = 0f
        position = 0L
        volume = 1f
        speed = 1f
        shuffled = false
        loopMode = LoopMode.NONE
    }
}
