/*
 * Tests voice-message parts under Robolectric. It covers prefetching through FileLoader with
 * listener events, OggTrackPlayer writing a file to AudioTrack and applying speed, volume and
 * earpiece changes, and OggFileChunkReader's chunked reads and seek. Listener calls are recorded
 * through the shared fake proxy as strings built by show. await drains the main looper until a
 * condition holds.
 */
package com.vk.audiomsg

import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import com.vk.audioipc.fake
import com.vk.audiomsg.player.*
import com.vk.audiomsg.player.impl.*
import com.vk.audiomsg.player.listeners.TrackPlayerListener
import com.vk.audiomsg.player.loader.FileLoader
import com.vk.audiomsg.player.trackplayer.oggtrackplayer.*
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.util.ReflectionHelpers
import java.io.*
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class AudioMsgTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    /**
     * 5000 counting bytes make a file longer than one 4096-byte read, whose slices can be compared
     * exactly.
     */
    private val bytes = ByteArray(5000) { it.toByte() }
    private val pcm = File(app.cacheDir, "msg.pcm").apply { writeBytes(bytes) }

    /**
     * Shortens listener arguments to names: a track by the last path segment of its last URI, and
     * a Source by its name. Other values become their class name, so an error shows as, for
     * example, IOException.
     */
    private fun show(x: Any?): String = when (x) {
        is AudioMsgTrack -> show(x.uris.last())
        is Uri -> x.lastPathSegment!!
        is Source -> x.name
        is Collection<*> -> x.joinToString(transform = ::show)
        else -> x?.javaClass?.simpleName.orEmpty()
    }

    private fun <T> recorder(type: Class<T>) = fake(type) { name, args -> events += name + args.map(::show) }

    private fun await(done: () -> Boolean) {
        // Runs up to 1000 rounds of 5 ms, and fails with the recorded events so a timeout shows
        // how far things got.
        repeat(1000) { if (shadowOf(Looper.getMainLooper()).idle().let { done() }) return else Thread.sleep(5) }
        fail(events.toString())
    }

    @Test
    fun prefetchLoadsEachTrackOnceTriesTheNextUriAndCancelsAnUnwantedOne() {
        // arrived signals that the server got the request for a. held keeps that reply back until
        // it is released.
        val (arrived, held) = List(2) { CountDownLatch(1) }
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // /a blocks on held before answering with 64 KiB. Any other path, such as /gone,
                // gets 404, so b falls back to its second URI /b.
                override fun dispatch(request: RecordedRequest) = when (request.path) {
                    "/a" -> MockResponse().setBody("x".repeat(1 shl 16)).also { arrived.countDown(); held.await() }
                    "/b" -> MockResponse().setBody("voice")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        val a = AudioMsgTrack(listOf(Uri.parse(server.url("/a").toString())))
        val b = AudioMsgTrack(listOf("/gone", "/b").map { Uri.parse(server.url(it).toString()) })
        val loader = FileLoader(app, PlayerConfig(app, "audio_msg"))
        val delegate = PrefetchDelegate(loader, recorder(PrefetchDelegateListener::class.java))
        val source = Source("chat")
        delegate.prefetch(source, PrefetchTag("list"), listOf(a, b))
        // Two events: the prefetch start for both tracks and the load start of a.
        await { events.size == 2 }
        arrived.await() // the load of a waits for its reply, so the cancel interrupts the download
        // Prefetching b under a second tag and then unregistering the first tag leaves a unwanted,
        // so its load is cancelled while b is still wanted.
        delegate.prefetch(source, PrefetchTag("screen"), listOf(b))
        delegate.unregister(source, PrefetchTag("list"), listOf(a, b))
        held.countDown()
        await { events.size == 9 }
        assertEquals(listOf("onPrefetchStart[chat, a, b]", "onLoadStart[prefetch, a, a]", "onPrefetchStart[chat, b]",
            "onPrefetchCancel[chat, a]", "onLoadError[prefetch, a, a, InterruptedIOException]", "onLoadStart[prefetch, b, gone]",
            "onLoadError[prefetch, b, gone, IOException]", "onLoadStart[prefetch, b, b]", "onLoadComplete[prefetch, b, b]"), events)
        val requests = server.requestCount
        // The file must come from the loader's cache, so the server's request count stays the
        // same.
        assertEquals("voice", loader.load(b.uris[1]).readText())
        assertEquals(requests, server.requestCount)
        delegate.release(source)
        server.shutdown()
    }

    @Test
    fun theTrackPlayerPlaysAFileToTheEnd() {
        val written = ByteArrayOutputStream()
        // Every buffer written to an AudioTrack is copied, so the whole output can be compared
        // with the file.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> written.write(data) }
        val player = OggTrackPlayer().apply { addListener(recorder(TrackPlayerListener::class.java)) }
        player.play(AudioMsgTrack(listOf(Uri.fromFile(pcm))), pcm)
        // onStop comes after onComplete, so waiting for it covers the whole run.
        await { events.lastOrNull() == "onStop[msg.pcm]" }
        assertEquals(listOf("onPlay[msg.pcm]", "onProgress[msg.pcm, Float]"), events.take(2))
        assertEquals("onComplete[msg.pcm]", events[events.size - 2])
        assertArrayEquals(bytes, written.toByteArray())
        assertEquals(PlayState.STOP, player.playState)
    }

    @Test
    fun speedVolumeAndTheEarpieceApplyToThePlayingTrack() {
        val written = ByteArrayOutputStream()
        val changed = CountDownLatch(1)
        var last = listOf<Any>() // the stream type, volume and speed of the track last written to
        ShadowAudioTrack.addAudioDataListener { track, data, _ ->
            last = listOf(track.audioAttributes.volumeControlStream, ReflectionHelpers.getField<Float>(track, "mLeftVolume"),
                track.playbackParams.speed)
            written.write(data)
            changed.await() // the first of the file's three chunks waits for the changes
        }
        val player = OggTrackPlayer().apply { addListener(recorder(TrackPlayerListener::class.java)) }
        player.play(AudioMsgTrack(listOf(Uri.fromFile(pcm))), pcm)
        // The changes are made while the first write is blocked. The values recorded at the last
        // write show they apply to the track that is playing.
        player.setSpeed(Speed.X2)
        player.setVolume(.5f)
        player.setSpeakerType(SpeakerType.INNER)
        changed.countDown()
        await { events.lastOrNull() == "onStop[msg.pcm]" }
        // The earpiece maps to the voice-call stream, with volume 0.5 and speed 2.
        assertEquals(listOf(AudioManager.STREAM_VOICE_CALL, .5f, 2f), last)
        assertArrayEquals(bytes, written.toByteArray())
    }

    @Test
    fun chunkReadsStopAtTheEndOfTheFile() {
        val reader = OggFileChunkReader()
        // A missing file gives false from open instead of an exception.
        assertFalse(reader.open(File("missing")))
        assertTrue(reader.open(pcm))
        val chunk = OggFileChunkReader.Chunk(ByteArray(8192), 0, 0f, false)
        reader.readChunk(4096, chunk)
        assertEquals(listOf(4096, false), listOf(chunk.count, chunk.endOfStream))
        reader.readChunk(4096, chunk)
        // The first read fills 4096 bytes without reaching the end. The second gets the remaining
        // 904 of 5000, with progress 1 and end of stream set.
        assertEquals(listOf(904, 1f, true), listOf(chunk.count, chunk.progress, chunk.endOfStream))
        assertArrayEquals(bytes.copyOfRange(4096, 5000), chunk.data.copyOf(904))
        // Seeking to 0.5 moves to byte 2500, so the next read returns the second half of the file.
        reader.seek(.5f)
        reader.readChunk(4096, chunk)
        assertArrayEquals(bytes.copyOfRange(2500, 5000), chunk.data.copyOf(chunk.count))
    }
}
