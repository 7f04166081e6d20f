/*
 * Plays one local Opus voice message at a time. Each play gets its own PlayerState and worker
 * thread. The public calls only store pending settings on the current state and wake the worker.
 * Before each chunk, the worker applies those settings under the state's lock, waits there while
 * paused, and stops when the play state turns to STOP or the stream ends. Every run ends in
 * finally with the AudioTrack released and a single onStop.
 */
package com.vk.audiomsg.player.trackplayer.oggtrackplayer

import android.media.AudioFormat
import android.media.AudioTrack
import android.media.PlaybackParams
import android.os.Handler
import android.os.Looper
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.SpeakerType
import com.vk.audiomsg.player.Speed
import com.vk.audiomsg.player.listeners.TrackPlayerListener
import com.vk.audiomsg.player.utils.AudioTrackUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet

/** The states of the player's automaton. */
enum class PlayState { PLAY, PAUSE, STOP }

/**
 * Plays one voice message's local Opus file at a time: a worker thread reads PCM chunks with
 * [OggFileChunkReader] and writes them to an [AudioTrack]. Calls only set pending settings, which the
 * worker applies to the track state between chunks. Listeners are told on the main thread.
 */
class OggTrackPlayer {
    /**
     * One reader serves every track, which is why a new worker joins the previous one before
     * opening its file.
     */
    private val reader = OggFileChunkReader()
    private val listeners = CopyOnWriteArraySet<TrackPlayerListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The current track's state, guarded by itself; each track gets its own. */
    @Volatile
    private var state = PlayerState()
    private var worker: Thread? = null

    /**
     * Reads the state object current at that moment, under that object's lock.
     */
    val playState: PlayState
        get() = state.let { synchronized(it) { it.trackState.playState } }

    fun addListener(listener: TrackPlayerListener) {
        listeners += listener
    }

    fun removeListener(listener: TrackPlayerListener) {
        listeners -= listener
    }

    /** Stops the current track and plays [track] from its local [file]. */
    @Synchronized
    fun play(track: AudioMsgTrack, file: File) {
        // Stops the old track through its own state, which also wakes it if paused, so the join
        // below can end.
        stop()
        // The new track starts with playing set to true, in PLAY, at full volume and progress 0.
        val state = PlayerState(PlayerState.TrackState(track, true, PlayState.PLAY, volume = 1f, progress = 0f))
        val previous = worker
        this.state = state
        // the native reader has one file open at a time: the previous track's worker ends first
        worker = Thread({ previous?.join(); run(state, file) }, "AudioMsgPlayer:Play").apply { start() }
    }

    fun pause() = change { playState = PlayState.PAUSE }

    fun resume() = change { playState = PlayState.PLAY }

    fun stop() = change { playState = PlayState.STOP }

    fun seek(progress: Float) = change { this.progress = progress }

    fun setVolume(volume: Float) = change { this.volume = volume }

    fun setSpeed(speed: Speed) = change { this.speed = speed }

    /** Goes on from the same position on [speakerType]'s stream. */
    fun setSpeakerType(speakerType: SpeakerType) = change { this.speakerType = speakerType }

    fun release() {
        stop()
        // A worker's final onStop that comes after this clear reaches no listener.
        listeners.clear()
    }

    /**
     * Writes the pending setting under the state's lock, then notifyAll wakes a worker waiting in
     * applySettings.
     */
    private fun change(setting: PlayerState.Settings.() -> Unit) = state.let {
        synchronized(it) {
            it.settings.setting()
            (it as Object).notifyAll()
        }
    }

    private fun run(state: PlayerState, file: File) {
        // The buffer size is computed once for the whole run, and the same Chunk object is reused
        // for every read.
        val track = state.trackState.track!!
        val size = PlayerBufferSizeLambda()
        val chunk = OggFileChunkReader.Chunk(ByteArray(size), 0, 0f, false)
        var audioTrack: AudioTrack? = null
        try {
            // A file that can't be opened ends in onError and then onStop, through the catch and
            // finally below.
            check(reader.open(file)) { "Can't open $file" }
            audioTrack = createAudioTrack(state.trackState, size)
            audioTrack.play()
            notifyListeners { it.onPlay(track) }
            while (true) {
                // Settings are applied before each read, so a seek or pause takes effect at a
                // chunk boundary. This call may also hand back a new AudioTrack.
                audioTrack = applySettings(state, audioTrack!!, size)
                // The stop check and the end check come before the read. endOfStream is set by the
                // last chunk read, so that chunk is written before the loop ends.
                if (!state.trackState.playing || chunk.endOfStream) break
                reader.readChunk(size, chunk)
                audioTrack.write(chunk.data, 0, chunk.count)
                val progress = chunk.progress
                // Progress is saved under the lock, so playState readers and seeks see a
                // consistent value.
                synchronized(state) { state.trackState.progress = progress }
                notifyListeners { it.onProgress(track, progress) }
            }
            // onComplete is sent only when the end of the stream was reached, not when the track
            // was stopped.
            if (chunk.endOfStream) notifyListeners { it.onComplete(track) }
            audioTrack.stop()
        } catch (e: Exception) {
            notifyListeners { it.onError(track, e) }
        } finally {
            audioTrack?.release()
            // Marks the track stopped on every path, including errors and stops.
            synchronized(state) {
                state.trackState.playing = false
                state.trackState.playState = PlayState.STOP
            }
            notifyListeners { it.onStop(track) }
        }
    }

    /** A track on [current]'s speaker at its volume and speed. */
    private fun createAudioTrack(current: PlayerState.TrackState, size: Int) = AudioTrackUtils.createAudioTrack(
        current.speakerType, 48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size,
    ).apply {
        setVolume(current.volume)
        playbackParams = PlaybackParams().setSpeed(current.speed.value)
    }

    /** Applies the pending settings and waits while paused; gives the track to write to (playing until stopped). */
    private fun applySettings(state: PlayerState, previous: AudioTrack, size: Int): AudioTrack {
        val current = state.trackState
        val track = current.track!!
        val settings = state.settings
        var audioTrack = previous
        // Each pass holds the state's lock. wait gives it up while paused, and a change call's
        // notifyAll starts another pass.
        while (true) synchronized(state) {
            // The order is seek, speaker, volume, speed, then play state, so a new speaker's track
            // gets the volume and speed set after it.
            settings.progress?.let {
                reader.seek(it)
                current.progress = it
            }
            settings.speakerType?.let {
                current.speakerType = it
                // A speaker change replaces the AudioTrack. The new one starts only when playing,
                // so a paused track stays silent.
                audioTrack.release()
                audioTrack = createAudioTrack(current, size)
                if (current.playing) audioTrack.play()
            }
            settings.volume?.let {
                current.volume = it
                audioTrack.setVolume(it)
            }
            settings.speed?.let {
                current.speed = it
                audioTrack.playbackParams = PlaybackParams().setSpeed(it.value)
            }
            val playState = settings.playState
            // If the state was set and set back before the worker looked, only the last value is
            // seen. Pause then resume on a playing track leaves PLAY equal to the current state,
            // so nothing is done and no callback is sent.
            if (playState != null && playState != current.playState) {
                current.playState = playState
                // STOP only clears playing, with no callback here. The run loop then breaks, and
                // finally reports onStop.
                current.playing = playState == PlayState.PLAY
                if (playState == PlayState.PLAY) {
                    audioTrack.play()
                    notifyListeners { it.onPlay(track) }
                } else if (playState == PlayState.PAUSE) {
                    audioTrack.pause()
                    notifyListeners { it.onPause(track) }
                }
            }
            // Clears the pending settings, so each one is applied once.
            settings.clear()
            // Returns at once unless paused. While paused, the loop waits until a change arrives.
            if (current.playState != PlayState.PAUSE) return audioTrack
            (state as Object).wait()
        }
    }

    /** Tells each listener on the main thread. */
    private fun notifyListeners(action: (TrackPlayerListener) -> Unit) =
        listeners.forEach { mainHandler.post(FunctionRunnable(NotifyListenersLambda(it, this, action))) }
}
