/*
 * Lists the service's replies about the link itself: registration, capture of playback, the state
 * sync and leaving.
 */
package com.vk.audioipc.communication.u.b.e.f

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.player.LoopMode
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode

/**
 * This client now holds the playback, the CAPTURED link state.
 */
class OnCapturedCmd : ServiceCmd()

/**
 * The answer to RegisterCmd, with a position and whether this client already holds the playback.
 */
class OnRegisterSuccessCmd(val position: Long, val captured: Boolean) : ServiceCmd()

/** The sync answer of a service with nothing queued: the player settings only. */
class OnSyncEmptySuccessCmd(
    val loopMode: LoopMode,
    val shuffled: Boolean,
    val speed: Float,
    val volume: Float,
) : ServiceCmd()

/**
 * The sync answer with something queued: a full snapshot of the player, with the current track and
 * queue given as ids.
 */
class OnSyncSuccessCmd(
    val progress: Float,
    val playState: PlayState,
    val playerMode: PlayerMode,
    val bufferedProgress: Float,
    val loopMode: LoopMode,
    val trackId: String,
    val trackIds: List<String>,
    val shuffled: Boolean,
    val speed: Float,
    val index: Int,
    val volume: Float,
) : ServiceCmd()

/**
 * The answer to UnregisterCmd.
 */
class OnUnregisterOnServiceCmd : ServiceCmd()
