/*
 * Lists the failures the service reports, one class for each kind, each with an optional message.
 */
package com.vk.audioipc.communication.u.b.e.d

import com.vk.audioipc.communication.u.ExceptionServiceCmd

/**
 * Playing in the background was not allowed.
 */
class OnBackgroundRestrictedExceptionCmd(message: String?) : ExceptionServiceCmd(message)

class OnIllegalActionExceptionCmd(message: String?) : ExceptionServiceCmd(message)

/**
 * The service hit a network failure.
 */
class OnNetworkExceptionCmd(message: String?) : ExceptionServiceCmd(message)

class OnPermissionExceptionCmd(message: String?) : ExceptionServiceCmd(message)

class OnPlayerExceptionCmd(message: String?) : ExceptionServiceCmd(message)

/** The message is the restricted track's id. */
class OnTrackRestrictedExceptionCmd(trackId: String) : ExceptionServiceCmd(trackId)

/**
 * Has no message, so message stays null.
 */
class OnUnknownExceptionCmd : ExceptionServiceCmd()
