/*
 * Lists the playback events the service replies with. Tracks travel only as uniqueKey ids with
 * their queue index, never as MusicTrack objects, so the receiver must look each id up.
 */
package com.vk.audioipc.communication.u.b.e.e

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.player.LoopMode

/**
 * bufferedProgress and startProgress are fractions of the track, marking the buffered range's end
 * and start.
 */
class OnBufferingProgressChangedCmd(
    val bufferedProgress: Float,
    val index: Int,
    val trackId: String,
    val startProgress: Float,
) : ServiceCmd()

/**
 * The track at index played to its end.
 */
class OnCompleteCmd(val index: Int, val trackId: String) : ServiceCmd()

/**
 * The like state of the track with trackId.
 */
class OnLikeGetCmd(val liked: Boolean, val trackId: String) : ServiceCmd()

/** [pausedByUser]: by a plain pause; [pausedBySystem]: for a reason (queue, headset). */
class OnPauseCmd(
    val pausedByUser: Boolean,
    val index: Int,
    val trackId: String,
    val pausedBySystem: Boolean,
) : ServiceCmd()

class OnPlayCmd(val index: Int, val trackId: String) : ServiceCmd()

/**
 * progress is a fraction of the track at index.
 */
class OnPlayProgressChangedCmd(val progress: Float, val index: Int, val trackId: String) :
    ServiceCmd()

class OnPlayerStoppedCmd : ServiceCmd()

class OnRepeatStateChangedCmd(val loopMode: LoopMode) : ServiceCmd()

class OnShuffleStateChangeCmd(val shuffled: Boolean) : ServiceCmd()

class OnSpeedChangedCmd(val speed: Float) : ServiceCmd()

/**
 * playing says whether the new current track is playing.
 */
class OnTrackChangedCmd(val playing: Boolean, val index: Int, val trackId: String) :
    ServiceCmd()

/**
 * The whole new queue as ids, in order.
 */
class OnTrackListChangedCmd(val trackIds: List<String>) : ServiceCmd()

class OnTrackListCompleteCmd : ServiceCmd()

/**
 * The player's new volume.
 */
class OnVolumeChangedCmd(val volume: Float) : ServiceCmd()
