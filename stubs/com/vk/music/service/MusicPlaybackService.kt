/*
 * Stand-in for the music playback service, the host app's other process that plays the audio: a
 * Messenger peer on its own thread that keeps only the queue (track ids), the current index, the play
 * state and the progress, and answers each client command with the reply commands the service sends, to
 * every registered client. It plays no sound; a catalog block's queue is the block's audios, loaded from the API host.
 */
package com.vk.music.service

import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.vk.audioipc.communication.ServiceActionSerializeManager
import com.vk.audioipc.communication.ServiceCmd
import com.vk.audioipc.communication.messages.events.Event
import com.vk.audioipc.communication.messages.requests.*
import com.vk.audioipc.communication.u.b.e.d.OnIllegalActionExceptionCmd
import com.vk.audioipc.communication.u.b.e.e.*
import com.vk.audioipc.communication.u.b.e.f.*
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.CatalogGetBlockItems
import com.vk.dto.music.MusicTrack
import com.vk.music.player.LoopMode
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode

class MusicPlaybackService {
    private val serializer = ServiceActionSerializeManager()
    private val clients = LinkedHashSet<Messenger>()
    private var ids: List<String> = emptyList()
    private var index = 0
    private var playState = PlayState.IDLE
    private var progress = 0f
    private val messenger = Messenger(Handler(HandlerThread("MusicPlaybackService").apply { start() }.looper) {
        onCommand(it)
        true
    })

    fun bind(): IBinder = messenger.binder

    private fun onCommand(msg: Message) {
        val cmd = serializer.deserialize(msg.data).cmd
        val id = ids.getOrNull(index)
        when {
            cmd is RegisterCmd -> {
                clients += msg.replyTo
                reply(msg.replyTo, OnRegisterSuccessCmd(0, false))
            }
            cmd is UnregisterCmd -> {
                clients -= msg.replyTo
                reply(msg.replyTo, OnUnregisterOnServiceCmd())
            }
            cmd is SyncCmd -> send(
                if (id == null) OnSyncEmptySuccessCmd(LoopMode.NONE, false, 1f, 1f)
                else OnSyncSuccessCmd(progress, playState, PlayerMode.AUDIO, progress, LoopMode.NONE, id, ids, false, 1f, index, 1f)
            )
            cmd is SetTrackListCmd -> queue(cmd.trackIds, cmd.index)
            cmd is SetBlockCmd -> queue(blockTrackIds(cmd.blockId).let { if (cmd.shuffled) it.shuffled() else it }, 0)
            id == null -> send(OnIllegalActionExceptionCmd("Nothing is queued"))
            cmd is PlayCmd -> {
                playState = PlayState.PLAYING
                send(OnPlayCmd(index, id))
            }
            cmd is PauseCmd -> {
                playState = PlayState.PAUSED
                send(OnPauseCmd(cmd.reason == null, index, id, cmd.reason != null))
            }
            cmd is StopCmd -> {
                ids = emptyList()
                playState = PlayState.IDLE
                send(OnPlayerStoppedCmd())
            }
            cmd is SeekCmd -> {
                progress = cmd.progress.coerceIn(0f, 1f)
                send(OnPlayProgressChangedCmd(progress, index, id))
            }
        }
    }

    private fun queue(ids: List<String>, index: Int) {
        this.ids = ids
        this.index = index
        progress = 0f
        send(OnTrackListChangedCmd(ids))
        ids.getOrNull(index)?.let { send(OnTrackChangedCmd(playState.isPlaying, index, it)) }
    }

    /** The ids of the block's audios (its first page), or none when the block can't be loaded. */
    private fun blockTrackIds(blockId: String) = runCatching {
        val block = CatalogGetBlockItems(CatalogParser(), blockId, null).toObservable().blockingFirst()
        block.data.resolveItems(block.extendedData).filterIsInstance<MusicTrack>().map { it.uniqueKey }
    }.getOrDefault(emptyList())

    private fun send(cmd: ServiceCmd) = clients.forEach { reply(it, cmd) }

    private fun reply(client: Messenger, cmd: ServiceCmd) =
        client.send(Message.obtain().apply { data = serializer.serialize(Event(cmd)) })
}
