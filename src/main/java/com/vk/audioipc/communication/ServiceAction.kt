/*
 * Defines what travels between the client and the music service: each command is a Serializable
 * ServiceCmd wrapped in a ServiceAction (a Request or an Event). ServiceActionSerializeManager
 * turns a whole action into a Message Bundle under one key and reads it back.
 */
package com.vk.audioipc.communication

import android.os.Bundle
import com.vk.audioipc.core.ActionHandler
import com.vk.audioipc.core.SerializeManager
import java.io.Serializable

/** A command between the client and the music service; it travels in a [ServiceAction]. */
abstract class ServiceCmd : Serializable

/** The envelope of one command, [cmd]. */
abstract class ServiceAction(val cmd: ServiceCmd) : Serializable

/** A player that hands actions of its own to an [ActionHandler]. */
interface RequireActionHandler {
    fun setActionHandler(actionHandler: ActionHandler<ServiceAction>)
}

/** The client's link to the service: captured means this client holds the playback. */
enum class AudioPlayerStateConnection { DISCONNECTED, CONNECTED, CAPTURED }

/** Actions as Message data: the action itself, Serializable with all its values. */
class ServiceActionSerializeManager : SerializeManager<ServiceAction> {
    /**
     * The action goes as one Serializable value, so every field of every command must be
     * Serializable as well.
     */
    override fun serialize(rawData: ServiceAction) = Bundle().apply { putSerializable(KEY, rawData) }

    override fun deserialize(serializedData: Bundle): ServiceAction {
        // The Bundle resolves the serialized classes with this loader, the one that loaded these
        // action classes.
        serializedData.classLoader = javaClass.classLoader
        // A Bundle without this key, or holding another type under it, makes the cast throw.
        return serializedData.getSerializable(KEY) as ServiceAction
    }

    private companion object {
        const val KEY = "action"
    }
}
