package com.vk.audioipc.communication.u.b.e.f

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.player.LoopMode
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode

class OnCapturedCmd : ServiceCmd()

class OnRegisterSuccessCmd(private val position: Long, private val captured: Boolean) : ServiceCmd() {
    fun a() = position
    fun b() = captured
}

/** The sync answer of a service with nothing queued: the player settings only. */
class OnSyncEmptySuccessCmd(
    private val loopMode: LoopMode,
    private val shuffled: Boolean,
    private val speed: Float,
    private val volume: Float,
) : ServiceCmd() {
    fun a() = loopMode
    fun b() = shuffled
    fun c() = speed
    fun e() = volume
}

class OnSyncSuccessCmd(
    private val progress: Float,
    private val playState: PlayState,
    private val playerMode: PlayerMode,
    private val bufferedProgress: Float,
    private val loopMode: LoopMode,
    private val trackId: String,
    private val trackIds: List<String>,
    private val shuffled: Boolean,
    private val speed: Float,
    private val index: Int,
    private val volume: Float,
) : ServiceCmd() {
    fun a() = progress
    fun b() = playState
    fun c() = playerMode
    fun d() = bufferedProgress
    fun e() = loopMode
    fun f() = trackId
    fun g() = trackIds
    fun h() = shuffled
    fun i() = speed
    fun k() = index
    fun l() = volume
}

class OnUnregisterOnServiceCmd : ServiceCmd()
