/*
 * Handles clicks on podcast time codes by starting or seeking the configured track in the player.
 * withTrack must be called before any click, because onTimeCodeClick reads the lateinit track and
 * refer; it returns the same listener for chaining. The play state is read once, before the
 * episode position is updated, and that value picks the branch.
 */
package com.vk.common.k

import android.content.Context
import com.vk.bridges.AudioBridge
import com.vk.dto.music.MusicTrack
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerModel

class PodcastTimeCodeClickListener(
    private val context: Context,
    private val playerModel: PlayerModel
) : TimeCodeClickListener {

    private lateinit var track: MusicTrack
    private lateinit var refer: MusicPlaybackLaunchContext

    fun withTrack(track: MusicTrack, launchContext: MusicPlaybackLaunchContext) =
        this.apply {
            this.track = track
            this.refer = launchContext
        }

    override fun onTimeCodeClick(timeCode: Long) {
        val playState = playerModel.getPlayState()
        track.episode?.setPosition(timeCode)
        // Трек не в плеере или плеер простаивает — запускаем трек с тайм-кода, иначе только перематываем
        if (!playerModel.isCurrentTrack(this.track) || playState == PlayState.IDLE) {
            playerModel.play(track, listOf(track), refer)
            playerModel.seekTo(timeCode.toInt())
            AudioBridge.get().openPlayer(context)
        } else {
            playerModel.seekTo(timeCode.toInt())
            // Paused or stopped playback resumes with the stored launch context; during playback
            // only the seek happens.
            if (playState == PlayState.PAUSED || playState == PlayState.STOPPED) {
                playerModel.setLaunchContext(refer)
                playerModel.resume()
            }
        }
    }
}
