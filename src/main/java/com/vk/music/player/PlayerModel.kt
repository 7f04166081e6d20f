package com.vk.music.player

import com.vk.dto.music.MusicTrack
import com.vk.music.common.MusicPlaybackLaunchContext

/** The app's music player as the other modules use it. */
interface PlayerModel {
    fun getPlayState(): PlayState
    fun isCurrentTrack(track: MusicTrack): Boolean
    fun play(track: MusicTrack, tracks: List<MusicTrack>, launchContext: MusicPlaybackLaunchContext)
    fun playFromBlock(blockId: String, shuffled: Boolean, launchContext: MusicPlaybackLaunchContext)
    fun seekTo(position: Int)
    fun setLaunchContext(launchContext: MusicPlaybackLaunchContext)
    fun resume()
}

enum class PlayState {
    IDLE, PLAYING, PAUSED, STOPPED;

    val isPlaying: Boolean
        get() = this == PLAYING
}
