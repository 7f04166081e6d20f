package com.vk.audioipc.core

import com.vk.dto.music.MusicTrack
import com.vk.music.player.AdvertisementInfo
import com.vk.music.player.LoopMode
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode

/**
 * The service's player as the client last heard of it, read and written under [ThreadSafeField.getLock].
 * The one-letter accessor names are those the response processor calls.
 */
class PlayerState {
    @get:JvmName("I1") @set:JvmName("b")
    var trackList: List<MusicTrack> = emptyList()

    @set:JvmName("a")
    var currentTrack: MusicTrack? = null

    @set:JvmName("h")
    var trackIndex = 0

    @set:JvmName("a")
    var playState = PlayState.IDLE

    @get:JvmName("z1") @set:JvmName("a")
    var playerMode = PlayerMode.AUDIO

    @get:JvmName("u1")
    var advertisementInfo: AdvertisementInfo? = null

    @set:JvmName("b")
    var progress = 0f

    @set:JvmName("a")
    var bufferedProgress = 0f

    var bufferStartProgress = 0f

    @set:JvmName("a")
    var position = 0L

    @set:JvmName("e")
    var volume = 1f

    @set:JvmName("c")
    var speed = 1f

    @set:JvmName("l")
    var shuffled = false

    @set:JvmName("a")
    var loopMode = LoopMode.NONE

    /** Back to the idle player. */
    fun clear() {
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
