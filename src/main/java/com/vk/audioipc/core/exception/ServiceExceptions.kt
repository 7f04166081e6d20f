/*
 * Defines the checked exceptions for player and service failures, all ServiceException subclasses
 * that carry an optional message.
 */
package com.vk.audioipc.core.exception

import com.vk.dto.music.MusicTrack

/** A failure of the player or the music service. */
open class ServiceException(message: String? = null) : Exception(message)

class IllegalActionException(message: String?) : ServiceException(message)

/**
 * JvmOverloads gives Java callers a constructor with no arguments.
 */
class NetworkException @JvmOverloads constructor(message: String? = null) : ServiceException(message)

class PermissionException(message: String?) : ServiceException(message)

class PlayerException @JvmOverloads constructor(message: String? = null) : ServiceException(message)

class RestrictedInBackgroundException(message: String?) : ServiceException(message)

/**
 * Holds the track itself, possibly null, and has no message.
 */
class TrackRestrictedException(val track: MusicTrack?) : ServiceException()
