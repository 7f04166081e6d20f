/*
 * Keeps the client's Messenger link to the music service. connect binds, registers the client
 * Messenger as replyTo, stores an ActionSender and runs onConnected with it. send reuses that
 * sender while its peer is alive, or else connects again first. All methods share one lock, so a
 * reconnect and a send never interleave.
 */
package com.vk.audioipc.communication.y

import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.vk.audioipc.communication.AudioPlayerStateConnection
import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.ServiceCmd
import com.vk.audioipc.communication.messages.requests.RegisterCmd
import com.vk.audioipc.communication.messages.requests.Request
import com.vk.audioipc.communication.messages.requests.UnregisterCmd
import com.vk.audioipc.core.SerializeManager
import com.vk.audioipc.core.communication.ActionSender

/**
 * The client's link to the music service: [bind] gives the service's binder, [client] is the Messenger
 * that the service answers. A link that is dropped or whose peer died is made again for the next command;
 * [onConnected] gets each new one.
 */
class ServiceConnectedHelper(
    private val bind: () -> IBinder,
    private val client: Messenger,
    private val serializer: SerializeManager<ServiceAction>,
    private val onConnected: (ActionSender<ServiceAction>) -> Unit,
) {
    /** The link's state, as the service reports it; [disconnect] sets it back to DISCONNECTED. */
    @Volatile
    var state = AudioPlayerStateConnection.DISCONNECTED
    /**
     * The service's Messenger, kept so unregister can reach it without a sender.
     */
    private var service: Messenger? = null
    /**
     * Null before the first connect and after disconnect; either case makes the next send connect
     * again.
     */
    private var sender: ActionSender<ServiceAction>? = null

    /**
     * On a reconnect the order is RegisterCmd, then whatever onConnected sends (the client's
     * SyncCmd), then this action.
     */
    @Synchronized
    fun send(action: ServiceAction) = (sender?.takeUnless { it.isDead } ?: connect()).send(action)

    @Synchronized
    fun connect(): ActionSender<ServiceAction> {
        // Each connect calls bind again and replaces both the service and the sender.
        val service = Messenger(bind()).also { service = it }
        // Registration goes through the raw Messenger, because only message adds replyTo, which
        // tells the service where to answer.
        service.send(message(RegisterCmd()))
        return ActionSender(service, serializer).also {
            sender = it
            // Runs while the lock is still held, so onConnected's messages go out before any other
            // send.
            onConnected(it)
        }
    }

    /** Asks the service to let this client go; it answers with OnUnregisterOnServiceCmd. */
    @Synchronized
    fun unregister() = service?.send(message(UnregisterCmd()))

    /**
     * Drops the link locally only and sends nothing to the service; the next send reconnects.
     */
    @Synchronized
    fun disconnect() {
        service = null
        sender = null
        state = AudioPlayerStateConnection.DISCONNECTED
    }

    /**
     * Every message built here names client as replyTo, so the service's answers always come back
     * to the same Messenger.
     */
    private fun message(cmd: ServiceCmd) =
        Message.obtain().apply {
            data = serializer.serialize(Request(cmd))
            replyTo = client
        }
}
