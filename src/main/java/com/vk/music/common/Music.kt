package com.vk.music.common

import com.vk.music.player.PlayerModel

/** The music module's parts, made once for the app. */
class Music {
    object Dependencies {
        private val component by lazy { PlayerComponent() }

        @JvmStatic
        fun playerComponent(): PlayerComponent = component
    }
}

class PlayerComponent {
    private val model: PlayerModel by lazy { TODO("the player over the music service client") }

    fun playerModel(): PlayerModel = model
}

/** Where a playback was started from (the screen's ref). */
data class MusicPlaybackLaunchContext(val ref: String?) {
    companion object {
        @JvmStatic
        fun fromRef(ref: String?) = MusicPlaybackLaunchContext(ref)
    }
}
