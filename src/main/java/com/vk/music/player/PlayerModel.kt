/*
 * Player interface, plus the enums and ad data it uses, with AudioPlayerModel as the
 * implementation over an AudioPlayer. AudioPlayerModel remembers the track it last asked to play
 * until the player reports a track change. That way isCurrentTrack and seekTo see the new track
 * before the service has switched. Errors the player reports are handed to the
 * ServiceExceptionUtils given at construction.
 */
package com.vk.music.player

import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.exception.ServiceExceptionUtils
import com.vk.audioipc.core.q.BaseAudioPlayerListener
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

enum class PlayerMode { AUDIO, ADVERTISEMENT, LOADING, PODCAST }

enum class LoopMode { NONE, LIST, TRACK }

/** Why playback is paused other than by the user. */
enum class PauseReason { QUEUE, HEADSET_EJECT }

/** An audio ad. */
data class AdvertisementInfo(
    val title: String? = null,
    val advertiser: String? = null,
    val duration: Int = 0,
    val imageUrl: String? = null,
)

/** [PlayerModel] over [player] (the music service client under its wrappers); its failures go to [feedback]. */
class AudioPlayerModel(val player: AudioPlayer, private val feedback: ServiceExceptionUtils) : PlayerModel {
    private var launchContext: MusicPlaybackLaunchContext? = null

    // the track asked for, until the service tells of the change
    private var requested: MusicTrack? = null
    /**
     * The requested track takes precedence over the player's own; with neither, the result is
     * null.
     */
    private val track get() = requested ?: player.currentTrack

    init {
        player.addListener(object : BaseAudioPlayerListener() {
            override fun onTrackChanged(player: AudioPlayer, index: Int, track: MusicTrack) {
                requested = null
            }

            override fun onError(player: AudioPlayer, error: Throwable) = feedback.handle(error)
        })
    }

    override fun getPlayState() = player.playState

    /**
     * Compared with equals; the result is false when there is no track at all.
     */
    override fun isCurrentTrack(track: MusicTrack) = this.track == track

    override fun play(track: MusicTrack, tracks: List<MusicTrack>, launchContext: MusicPlaybackLaunchContext) {
        this.launchContext = launchContext
        requested = track
        // A track missing from the list gives indexOf -1, which is raised to 0, so playback starts
        // at the first track.
        player.setTrackList(tracks, tracks.indexOf(track).coerceAtLeast(0))
        player.play()
    }

    override fun playFromBlock(blockId: String, shuffled: Boolean, launchContext: MusicPlaybackLaunchContext) {
        this.launchContext = launchContext
        // No requested track is set here, so isCurrentTrack follows the player until it reports
        // one.
        player.setTrackListFromBlock(blockId, shuffled)
        player.play()
    }

    /** To [position] seconds of the current track. */
    override fun seekTo(position: Int) {
        // The player takes a fraction: position 30 on a track of duration 120 gives 30f / 120 =
        // 0.25. With no track, nothing happens.
        track?.let { player.seekTo(position.toFloat() / it.duration) }
    }

    override fun setLaunchContext(launchContext: MusicPlaybackLaunchContext) {
        this.launchContext = launchContext
    }

    override fun resume() = player.resume()
}
