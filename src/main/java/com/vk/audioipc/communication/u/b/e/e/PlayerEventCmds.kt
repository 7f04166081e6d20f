package com.vk.audioipc.communication.u.b.e.e

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.player.LoopMode

class OnBufferingProgressChangedCmd(
    private val bufferedProgress: Float,
    private val index: Int,
    private val trackId: String,
    private val startProgress: Float,
) : ServiceCmd() {
    fun a() = bufferedProgress
    fun b() = index
    fun c() = trackId
    fun d() = startProgress
}

class OnCompleteCmd(private val index: Int, private val trackId: String) : ServiceCmd() {
    fun a() = index
    fun b() = trackId
}

class OnLikeGetCmd(private val liked: Boolean, private val trackId: String) : ServiceCmd() {
    fun a() = liked
    fun b() = trackId
}

/** [pausedByUser]: by a plain pause; [pausedBySystem]: for a reason (queue, headset). */
class OnPauseCmd(
    private val pausedByUser: Boolean,
    private val index: Int,
    private val trackId: String,
    private val pausedBySystem: Boolean,
) : ServiceCmd() {
    fun a() = pausedByUser
    fun b() = index
    fun c() = trackId
    fun d() = pausedBySystem
}

class OnPlayCmd(private val index: Int, private val trackId: String) : ServiceCmd() {
    fun a() = index
    fun b() = trackId
}

class OnPlayProgressChangedCmd(private val progress: Float, private val index: Int, private val trackId: String) :
    ServiceCmd() {
    fun a() = progress
    fun b() = index
    fun c() = trackId
}

class OnPlayerStoppedCmd : ServiceCmd()

class OnRepeatStateChangedCmd(private val loopMode: LoopMode) : ServiceCmd() {
    fun a() = loopMode
}

class OnShuffleStateChangeCmd(private val shuffled: Boolean) : ServiceCmd() {
    fun a() = shuffled
}

class OnSpeedChangedCmd(private val speed: Float) : ServiceCmd() {
    fun a() = speed
}

class OnTrackChangedCmd(private val playing: Boolean, private val index: Int, private val trackId: String) :
    ServiceCmd() {
    fun a() = playing
    fun b() = index
    fun c() = trackId
}

class OnTrackListChangedCmd(private val trackIds: List<String>) : ServiceCmd() {
    fun a() = trackIds
}

class OnTrackListCompleteCmd : ServiceCmd()

class OnVolumeChangedCmd(private val volume: Float) : ServiceCmd() {
    fun a() = volume
}
