/*
 * Serves as this process's music player by remote control: every command becomes a Request sent
 * through ServiceConnectedHelper to the music service, and nothing plays here. The service's
 * replies arrive on the replies Messenger, run on the client's own HandlerThread, and go to the
 * processor. The processor writes them into state, resolves track ids through tracksCache and
 * reports them through the notifier, which calls the listeners on the main thread. The getters
 * only read state under its lock, so they show the service's player as last reported, not a live
 * value.
 */
package com.vk.audioipc.communication

import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Messenger
import android.os.RemoteException
import com.vk.audioipc.communication.messages.requests.PauseCmd
import com.vk.audioipc.communication.messages.requests.PlayCmd
import com.vk.audioipc.communication.messages.requests.Request
import com.vk.audioipc.communication.messages.requests.SeekCmd
import com.vk.audioipc.communication.messages.requests.SetBlockCmd
import com.vk.audioipc.communication.messages.requests.SetTrackListCmd
import com.vk.audioipc.communication.messages.requests.StopCmd
import com.vk.audioipc.communication.messages.requests.SyncCmd
import com.vk.audioipc.communication.notifier.AudioPlayerListenersNotifyManager
import com.vk.audioipc.communication.w.b.ResponseClientActionProcessor
import com.vk.audioipc.communication.y.ServiceConnectedHelper
import com.vk.audioipc.core.ActionHandler
import com.vk.audioipc.core.ApiMusicTracksCache
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerListener
import com.vk.audioipc.core.BufferInfo
import com.vk.audioipc.core.PlayerState
import com.vk.audioipc.core.ThreadSafeField
import com.vk.dto.music.MusicTrack
import com.vk.music.player.PauseReason
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The music player of this process: its commands go to the music service ([bind] gives its binder), and
 * the service's replies come back on the client's own thread, where [processor] applies them to [state],
 * the track cache and the listeners. Actions handed to it (a device restriction) take the same way.
 */
class AudioPlayerIpcClient(bind: () -> IBinder) : AudioPlayer, ActionHandler<ServiceAction> {
    /**
     * Replies and actions passed to handle both run on this one thread, so the processor gets them
     * one at a time, in arrival order.
     */
    private val handler = Handler(HandlerThread("AudioPlayerIpcClient").apply { start() }.looper)
    private val serializer = ServiceActionSerializeManager()
    /**
     * This is the same set object the notifier reads, so listeners added here are seen by every
     * later event.
     */
    private val listeners = CopyOnWriteArraySet<AudioPlayerListener>()
    private val tracksCache = ApiMusicTracksCache()
    /**
     * The notifier moves every listener call onto the main thread, whatever thread reported the
     * event.
     */
    private val notifier = AudioPlayerListenersNotifyManager(Handler(Looper.getMainLooper()), this, listeners)
    val state = ThreadSafeField(PlayerState())
    /**
     * The Messenger the service answers, sent as replyTo with RegisterCmd. Its handler uses the
     * client thread's looper, and returning true marks each message as handled.
     */
    private val replies = Messenger(Handler(handler.looper) {
        processor.process(serializer.deserialize(it.data))
        true
    })
    /**
     * The lambda runs on every new link, including a reconnect made by send, so each link starts
     * with a fresh sync.
     */
    val connectedHelper = ServiceConnectedHelper(bind, replies, serializer) {
        // what the service sends on connecting is the first load, applied quietly
        processor.setInitialLoad(true)
        // The SyncCmd goes out through the new sender right after the RegisterCmd that connect has
        // already sent.
        processor.setSyncRequested(true)
        it.send(Request(SyncCmd()))
    }

    // nothing outside the state is kept to reset on a failure; positions are saved with their time
    val processor: ResponseClientActionProcessor = ResponseClientActionProcessor(state, tracksCache, connectedHelper, notifier, {}, System::currentTimeMillis)

    /**
     * This block must stay below processor. Properties are set up in declaration order, and
     * connect runs the onConnected lambda at once, which uses processor.
     */
    init {
        connectedHelper.connect()
    }

    /**
     * Reads under state's lock, so a value never mixes fields from before and after a reply the
     * processor is applying.
     */
    private fun <T> read(value: PlayerState.() -> T) = synchronized(state.lock) { state.value.value() }

    override val currentTrack get() = read { currentTrack }
    override val progress get() = read { progress }
    override val bufferedProgress get() = read { bufferedProgress }
    /**
     * Builds a new BufferInfo on each read, holding the start of the buffered range.
     */
    override val bufferInfo get() = read { BufferInfo(bufferStartProgress) }
    override val playerMode get() = read { playerMode }
    override val playState get() = read { playState }

    /**
     * Posted instead of processed here, so a handed action, such as a device restriction, waits
     * its turn behind any reply already queued.
     */
    override fun handle(action: ServiceAction) {
        handler.post { processor.process(action) }
    }

    /**
     * On a dead or missing link, the helper reconnects before sending. A RemoteException is
     * reported to listeners as an error and is not rethrown to the caller.
     */
    private fun send(cmd: ServiceCmd) {
        try {
            connectedHelper.send(Request(cmd))
        } catch (e: RemoteException) {
            notifier.notifyError(e)
        }
    }

    override fun setTrackList(tracks: List<MusicTrack>, index: Int) {
        // Caching the full tracks first means that when the service echoes these ids back, they
        // resolve without an API request.
        tracksCache.putTracks(tracks)
        send(SetTrackListCmd(tracks.map { it.uniqueKey }, index))
    }

    override fun setTrackListFromBlock(blockId: String, shuffled: Boolean) = send(SetBlockCmd(blockId, shuffled))
    override fun play() = send(PlayCmd())
    /**
     * The service gets the same PlayCmd for resume as for play.
     */
    override fun resume() = send(PlayCmd())
    override fun pause() = send(PauseCmd(null))

    override fun pause(reason: PauseReason, task: Runnable) {
        send(PauseCmd(reason))
        // The task runs right after the command is sent, not after the service reports the pause.
        task.run()
    }

    override fun stop() = send(StopCmd())
    override fun seekTo(progress: Float) = send(SeekCmd(progress))
    override fun seekForward(ms: Long) = seekBy(ms)
    override fun seekBackward(ms: Long) = seekBy(-ms)

    private fun seekBy(ms: Long) {
        // Without a current track, or with a duration of zero or less, no seek is sent.
        val duration = currentTrack?.duration?.takeIf { it > 0 } ?: return
        // Turns the shift into a fraction of the track. For example, progress 0.5, ms 15000 and
        // duration 300 give 0.5 + 15 / 300 = 0.55.
        seekTo(progress + ms / 1000f / duration)
    }

    override fun addListener(listener: AudioPlayerListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: AudioPlayerListener) {
        listeners.remove(listener)
    }

    /**
     * Asks the service to drop this client, then tells each listener directly on the calling
     * thread, not through the notifier. state is left as it is.
     */
    override fun release() {
        connectedHelper.unregister()
        listeners.forEach { it.onRelease(this) }
        listeners.clear()
    }
}
