/*
 * Tests the audio IPC stack under Robolectric. It covers the player model talking to the playback
 * service, clients syncing with it, the messenger helper binding again to a dead peer, and the
 * client-side response processor. It also covers wrappers that filter offline seeks, swap players
 * and react to another device, a headset eject or service failures. fake builds reflective
 * proxies, Recorder turns listener calls into strings in events, and FakePlayer records every
 * player call its state map doesn't answer. Work is posted to the main looper, so tests call idle
 * or await before asserting.
 */
package com.vk.audioipc

import android.content.Intent
import android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY
import android.net.ConnectivityManager
import android.os.*
import com.vk.api.base.ApiConfig
import com.vk.audioipc.communication.*
import com.vk.audioipc.communication.messages.events.Event
import com.vk.audioipc.communication.messages.events.commands.device.OnDeviceRestrictionCmd
import com.vk.audioipc.communication.messages.requests.*
import com.vk.audioipc.communication.notifier.AudioPlayerListenersNotifyManager
import com.vk.audioipc.communication.u.b.e.d.*
import com.vk.audioipc.communication.u.b.e.e.*
import com.vk.audioipc.communication.w.b.ResponseClientActionProcessor
import com.vk.audioipc.communication.y.ServiceConnectedHelper
import com.vk.audioipc.core.*
import com.vk.audioipc.core.communication.ActionSender
import com.vk.audioipc.core.exception.*
import com.vk.audioipc.player.*
import com.vk.bridges.*
import com.vk.dto.music.MusicTrack
import com.vk.music.common.*
import com.vk.music.events.MusicRestrictedEvent
import com.vk.music.player.*
import com.vk.music.player.PlayState.*
import com.vk.music.restriction.MusicRestrictionManager
import com.vk.music.service.MusicPlaybackService
import com.vk.navigation.Navigator
import com.vk.toggle.*
import com.vtosters.lite.R
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

val trackA = MusicTrack(1, 2, "", "", 200)
val trackB = MusicTrack(2, 2, "", "", 100)

/**
 * Makes a dynamic proxy for one interface and sends every call to answer with the method name and
 * its arguments, or an empty list when there are none. Whatever answer returns is handed back to
 * the caller as is.
 */
@Suppress("UNCHECKED_CAST")
fun <T> fake(type: Class<T>, answer: (String, List<Any?>) -> Any?) =
    java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args?.toList().orEmpty()) } as T

/** Writes each event as "name[its values]". */
class Recorder(events: MutableList<String>) :
    AudioPlayerListener by fake(AudioPlayerListener::class.java, { name, args -> events += name + args.drop(1) }) {
    // A fixed name makes the recorder readable in the call strings FakePlayer stores, such as
    // addListener[recorder].
    override fun toString() = "recorder"
}

/** At half of a 200 s track buffered from 0.1 to 0.6; writes down each call. */
class FakePlayer(var playState: PlayState = PLAYING, var mode: PlayerMode = PlayerMode.AUDIO) {
    val calls = mutableListOf<String>()
    /**
     * Getters named in the map are answered from it. Every other call returns null and appends its
     * name and argument list to calls, for example seekTo[0.47].
     */
    val player = fake(AudioPlayer::class.java) { name, args ->
        mapOf("getPlayState" to playState, "getPlayerMode" to mode, "getCurrentTrack" to trackA, "getProgress" to .5f,
            "getBufferedProgress" to .6f, "getBufferInfo" to BufferInfo(.1f))[name] ?: null.also { calls += name + args }
    }
}

@RunWith(RobolectricTestRunner::class)
class AudioIpcTest {
    private val fake = FakePlayer()
    private val app = RuntimeEnvironment.getApplication()
    private val main = Handler(Looper.getMainLooper())
    private val events = mutableListOf<String>()

    private fun idle() = shadowOf(main.looper).idle()

    private fun await(done: () -> Boolean) {
        // Drains the main looper, then checks done, up to 500 times with 5 ms pauses, about 2.5 s
        // in all, and fails if done never holds.
        repeat(500) { if (idle().let { done() }) return else Thread.sleep(5) }
        fail()
    }

    @Test
    fun playGoesToTheServiceAndItsRepliesToStateAndListeners() {
        val model = PlayerComponent().playerModel() as AudioPlayerModel
        model.player.addListener(Recorder(events))
        model.play(trackB, listOf(trackA, trackB), MusicPlaybackLaunchContext("test"))
        model.seekTo(50)
        assertTrue(model.isCurrentTrack(trackB))
        // Recorder drops the first argument of each callback, so the second event lists only index
        // 1 and trackB.
        await { events.size == 6 }
        assertEquals(listOf(PLAYING, .5f, "onTrackChanged[1, $trackB]", "onPlay[]"),
            listOf(model.getPlayState(), model.player.progress, events[1], events[3]))
    }

    @Test
    fun aClientSyncsOnConnectingLoadingTheTracksItLacks() {
        val server = MockWebServer().apply { ApiConfig.apiHost = url("/").toString() }
        // The API reply holds both tracks, so the second client can load the tracks it lacks.
        server.enqueue(MockResponse().setBody("""{"response":[{"id":1,"owner_id":2,"duration":200},{"id":2,"owner_id":2,"duration":100}]}"""))
        val service = MusicPlaybackService()
        val first = AudioPlayerIpcClient(service::bind).apply { addListener(Recorder(events)) }
        first.setTrackList(listOf(trackA, trackB), 0)
        first.play()
        await { first.playState == PLAYING }
        // A second client bound to the same service is expected to get the current track and the
        // full list without any call of its own.
        val second = AudioPlayerIpcClient(service::bind)
        await { second.currentTrack != null }
        assertEquals(listOf(trackA, trackB), second.state.value.trackList)
        first.seekTo(.3f)
        await { first.progress == .3f }
        // No LOADING state may reach the first client's listener during the sync and the seek.
        assertFalse(events.any { "LOADING" in it })
        server.shutdown()
    }

    @Test
    fun actionsReachThePeerAndADeadOneIsBoundAgain() {
        val serializer = ServiceActionSerializeManager()
        // The peer decodes each message and records the class name of its command.
        val peer = Messenger(Handler(main.looper) { events += serializer.deserialize(it.data).cmd.javaClass.simpleName; true })
        val senders = mutableListOf<ActionSender<ServiceAction>>()
        val helper = ServiceConnectedHelper({ peer.binder }, peer, serializer) { senders += it }
        helper.send(Request(PlayCmd()))
        // Reporting the sender's binder as dead makes the helper bind again, so the next send
        // begins with a fresh RegisterCmd.
        senders.single().binderDied()
        helper.send(Request(StopCmd()))
        idle()
        assertEquals(listOf("RegisterCmd", "PlayCmd", "RegisterCmd", "StopCmd"), events)
    }

    private val state = PlayerState()
    /**
     * The processor works on state through a ThreadSafeField, has both tracks cached and notifies
     * the Recorder through the main handler. Its helper's binder lambda throws if it is ever
     * called.
     */
    private val processor = ResponseClientActionProcessor(
        ThreadSafeField(state), ApiMusicTracksCache().apply { putTracks(listOf(trackA, trackB)) },
        ServiceConnectedHelper({ error("unbound") }, Messenger(main), ServiceActionSerializeManager()) {},
        AudioPlayerListenersNotifyManager(main, fake.player, setOf(Recorder(events))), {}, { 7L },
    )

    /**
     * Clears events, passes cmd to the processor inside an Event, drains the looper so queued
     * notifications run, and returns a copy of what was recorded.
     */
    private fun on(cmd: ServiceCmd): List<Any> = events.apply { clear(); processor.process(Event(cmd)); idle() }.toList()

    @Test
    fun adModeTurnsTrackEventsIntoAdOnes() {
        // In advertisement mode a completion must come out as onAdCompleted with a default
        // AdvertisementInfo. Play must change only the state and send no listener event.
        state.playerMode = PlayerMode.ADVERTISEMENT
        assertEquals(listOf("onPause[]", PAUSED), on(OnPauseCmd(true, 0, "2_1", false)) + state.playState)
        assertEquals(listOf(PLAYING), on(OnPlayCmd(0, "2_1")) + state.playState)
        assertEquals(listOf("onAdCompleted[${AdvertisementInfo()}]", PAUSED), on(OnCompleteCmd(0, "2_1")) + state.playState)
    }

    @Test
    fun failuresGoToListenersAndPlayerOnesResetTheState() {
        state.trackList = listOf(trackA)
        // A network error keeps the track list and a player error clears it. A restricted-track
        // error gives one event naming the restriction, and a plain PlayCmd gives none.
        assertEquals(listOf("onError[${NetworkException("x")}]", 1), on(OnNetworkExceptionCmd("x")) + state.trackList.size)
        assertEquals(listOf("onError[${PlayerException("y")}]", 0), on(OnPlayerExceptionCmd("y")) + state.trackList.size)
        assertTrue("TrackRestricted" in on(OnTrackRestrictedExceptionCmd("2_2")).single().toString())
        assertEquals(listOf<Any>(), on(PlayCmd()))
    }

    @Test
    fun offlineSeeksStayInsideTheBufferedRange() {
        val filter = AudioPlayerNetworkFilterWrapper(fake.player).apply { addListener(Recorder(events)) }
        // Having no active network makes the filter treat the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // A 200 s track at 0.5 progress sits at 100 s, with 20 to 120 s buffered. A seek to 0.47
        // passes and 0.6 is refused. Forward 25 s would reach 125 s, so it is refused. Back 90 s
        // would reach 10 s and is refused, while back 70 s reaches 30 s and passes. That makes
        // three errors.
        listOf(.47f, .6f).forEach(filter::seekTo)
        filter.seekForward(25_000)
        listOf(90_000L, 70_000L).forEach(filter::seekBackward)
        idle()
        assertEquals(listOf("addListener[recorder]", "seekTo[0.47]", "seekBackward[70000]"), fake.calls)
        assertEquals(List(3) { "onError[${NetworkException()}]" }, events)
    }

    @Test
    fun offlineTheAppsPlayerRefusesASeekBackBeforeTheReportedBufferStart() {
        val model = PlayerComponent().playerModel() as AudioPlayerModel
        // Follows each AudioPlayerWrapper's player down to the innermost one, the IPC client.
        val client = generateSequence(model.player) { (it as? AudioPlayerWrapper)?.player }.last() as AudioPlayerIpcClient
        model.play(trackA, listOf(trackA), MusicPlaybackLaunchContext("test"))
        model.seekTo(100)
        await { model.player.progress == .5f }
        client.handle(Event(OnBufferingProgressChangedCmd(.9f, 0, "2_1", .3f))) // buffered 60..180 s, as the service reports
        await { model.player.bufferedProgress == .9f }
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // From 100 s, going back 50 s would reach 50 s, before the 60 s buffer start. Offline that
        // seek is refused and the network toast shows.
        model.player.seekBackward(50_000)
        idle()
        assertEquals(app.getString(R.string.audio_ipc_error_network), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSwitchedPlayerKeepsTheListeners() {
        val next = FakePlayer()
        val wrapper = AudioPlayerReinitWrapper(fake.player).apply { addListener(Recorder(events)) }
        // The switch must move the recorder from the old player to the new one and release the old
        // one. Later calls go to the new player only.
        wrapper.switchPlayer(next.player)
        wrapper.play()
        assertEquals(listOf("addListener[recorder]", "removeListener[recorder]", "release[]"), fake.calls)
        assertEquals(listOf("addListener[recorder]", "play[]"), next.calls)
    }

    @Test
    fun musicOnAnotherDevicePausesOnlyAPlayingTrack() {
        val actions = mutableListOf<ServiceAction>()
        AudioPlayerDeviceRestrictionWrapper("this", fake.player).setActionHandler { actions += it }
        fun startedOn(device: String) = Music.bus.post(MusicRestrictedEvent(device, "Phone")).also { idle() }
        // A start on this device, in podcast mode or while paused must leave the player alone.
        startedOn("this")
        fake.mode = PlayerMode.PODCAST
        startedOn("other")
        fake.mode = PlayerMode.AUDIO
        fake.playState = PAUSED
        startedOn("other")
        assertTrue(fake.calls.isEmpty())
        fake.playState = PLAYING
        // The scheduled queue is expected to be unscheduled once the pause happens.
        Music.messageQueue.schedule()
        startedOn("other")
        // Only playing audio is paused, with a queue reason, and the other device's name is sent
        // to the service.
        assertTrue(fake.calls.single().startsWith("pause[QUEUE"))
        assertEquals("Phone", (actions.single().cmd as OnDeviceRestrictionCmd).deviceName)
        assertFalse(Music.messageQueue.isScheduled)
    }

    @Test
    fun headsetEjectPausesAndCallsPassOnlySignedInWithTheFeature() {
        val noisy = AudioPlayerBecomingNoisyWrapper(fake.player)
        fun eject() = app.sendBroadcast(Intent(ACTION_AUDIO_BECOMING_NOISY)).also { idle() }
        // With user id 0, or with the audio service feature off, play is blocked, so only the
        // third play reaches the player.
        AuthBridge.get().userId = 0
        noisy.play()
        AuthBridge.get().userId = 1
        FeatureManager.setEnabled(Features.Type.FEATURE_MUSIC_AUDIO_SERVICE, false)
        noisy.play()
        FeatureManager.setEnabled(Features.Type.FEATURE_MUSIC_AUDIO_SERVICE, true)
        noisy.play()
        // An eject while playing pauses with the headset reason. After stop, a second eject adds
        // no call.
        eject()
        noisy.stop()
        eject()
        // Only the text before the first comma is compared, which cuts the pause call's remaining
        // arguments.
        assertEquals(listOf("play[]", "pause[HEADSET_EJECT", "stop[]"), fake.calls.map { it.substringBefore(",") })
    }

    @Test
    fun failuresBecomeTheRestrictionScreenOrAToast() {
        // Network and illegal-action failures show their own toasts. A player failure shows none,
        // since the count stays at 2. A restricted track opens a screen with the track in its
        // arguments.
        val utils = ServiceExceptionUtils(MusicRestrictionManager())
        utils.handle(NetworkException())
        assertEquals(app.getString(R.string.audio_ipc_error_network), ShadowToast.getTextOfLatestToast())
        utils.handle(IllegalActionException("x"))
        assertEquals(app.getString(R.string.audio_ipc_error), ShadowToast.getTextOfLatestToast())
        utils.handle(PlayerException())
        assertEquals(2, ShadowToast.shownToastCount())
        utils.handle(TrackRestrictedException(trackA))
        val args = shadowOf(app).nextStartedActivity.getBundleExtra(Navigator.KEY_ARGS)!!
        assertEquals(trackA, args.getParcelable<MusicTrack>("track"))
    }
}
