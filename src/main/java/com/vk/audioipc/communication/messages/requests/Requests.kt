/*
 * Lists the commands a client sends to the music service. Each one is wrapped in a Request, and
 * tracks are named only by id.
 */
package com.vk.audioipc.communication.messages.requests

import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.player.PauseReason

/** A client's command to the music service. */
class Request(cmd: ServiceCmd) : ServiceAction(cmd)

/** Sent with the client's Messenger as replyTo: the service answers it from then on. */
class RegisterCmd : ServiceCmd()

/**
 * Asks the service to let this client go.
 */
class UnregisterCmd : ServiceCmd()

/**
 * Asks for the player's full state. It is answered by OnSyncSuccessCmd, or by
 * OnSyncEmptySuccessCmd when nothing is queued.
 */
class SyncCmd : ServiceCmd()

/** Queues tracks by id ([com.vk.dto.music.MusicTrack.uniqueKey]), [index] being the current one. */
class SetTrackListCmd(val trackIds: List<String>, val index: Int) : ServiceCmd()

/** Queues the tracks of a catalog block. */
class SetBlockCmd(val blockId: String, val shuffled: Boolean) : ServiceCmd()

/**
 * Used for both play and resume.
 */
class PlayCmd : ServiceCmd()

/** [reason] is null for a plain pause. */
class PauseCmd(val reason: PauseReason?) : ServiceCmd()

class StopCmd : ServiceCmd()

/**
 * progress is a fraction of the current track.
 */
class SeekCmd(val progress: Float) : ServiceCmd()
