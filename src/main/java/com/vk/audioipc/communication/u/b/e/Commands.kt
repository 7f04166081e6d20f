/*
 * Lists reply commands about background play and the track cache.
 */
package com.vk.audioipc.communication.u.b.e

import com.vk.audioipc.communication.ServiceCmd
import com.vk.dto.music.MusicTrack

// The service's reply commands in this package and below.

class OnBackgroundTimeOverCmd : ServiceCmd()

class OnBackgroundTimePlayedCmd(val position: Long) : ServiceCmd()

/**
 * Carries full tracks, not ids.
 */
class SyncCacheCmd(val tracks: List<MusicTrack>) : ServiceCmd()
