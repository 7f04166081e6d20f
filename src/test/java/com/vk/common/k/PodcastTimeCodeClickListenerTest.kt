/*
 * Drives PodcastTimeCodeClickListener against a real AudioPlayerModel. The first time-code click
 * starts the episode at that offset, stores the offset on the episode and opens the audio player
 * screen. After a pause, a second click on the same episode seeks and resumes without starting
 * another activity.
 */
package com.vk.common.k

import com.vk.bridges.ModuleScreenFragment
import com.vk.dto.music.*
import com.vk.music.common.*
import com.vk.music.player.*
import com.vk.navigation.Navigator
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PodcastTimeCodeClickListenerTest {
    @Test
    fun aTimeCodeStartsANewEpisodeThereAndMovesAndResumesTheCurrentOne() {
        val app = RuntimeEnvironment.getApplication()
        val model = PlayerComponent().playerModel() as AudioPlayerModel
        // The last argument, 1000, is why time code 250 shows up as progress .25 and time code 500
        // as .5 below.
        val episode = MusicTrack(3, 2, "", "", 1000).apply { episode = Episode() }
        val listener = PodcastTimeCodeClickListener(app, model).withTrack(episode, MusicPlaybackLaunchContext("feed"))
        // Polls up to 500 times, sleeping 5 ms and draining the main looper whenever the condition
        // is false; after about 2.5 s it stops quietly and leaves the failure to the assertions
        // that follow.
        fun await(done: () -> Boolean) = repeat(500) { if (!done()) Thread.sleep(5).also { shadowOf(app.mainLooper).idle() } }
        listener.onTimeCodeClick(250)
        await { model.player.progress == .25f }
        // The started activity carries navigator arguments whose screen key names the audio
        // player.
        val args = shadowOf(app).nextStartedActivity.getBundleExtra(Navigator.KEY_ARGS)!!
        assertEquals(listOf(PlayState.PLAYING, 250L, "audio_player"),
            listOf(model.getPlayState(), episode.episode!!.position, args.getString(ModuleScreenFragment.KEY_SCREEN)))
        model.player.pause()
        await { model.getPlayState() == PlayState.PAUSED }
        listener.onTimeCodeClick(500)
        await { model.player.progress == .5f && model.getPlayState() == PlayState.PLAYING }
        // A null next activity means the second click reused the playing session and did not open
        // the player screen again.
        assertEquals(listOf(PlayState.PLAYING, .5f, null), listOf(model.getPlayState(), model.player.progress, shadowOf(app).nextStartedActivity))
    }
}
