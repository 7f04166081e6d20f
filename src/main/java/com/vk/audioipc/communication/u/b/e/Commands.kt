package com.vk.audioipc.communication.u.b.e

import com.vk.audioipc.communication.ServiceCmd
import com.vk.dto.music.MusicTrack

// The service's reply commands in this package and below: their one-letter accessors are the names the
// response processor calls.

class OnBackgroundTimeOverCmd : ServiceCmd()

class OnBackgroundTimePlayedCmd(private val position: Long) : ServiceCmd() {
    fun a() = position
}

class SyncCacheCmd(private val tracks: List<MusicTrack>) : ServiceCmd() {
    fun a() = tracks
}
