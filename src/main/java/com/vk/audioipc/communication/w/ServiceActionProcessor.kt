/*
 * Gives incoming actions one entry point, whatever their command.
 */
package com.vk.audioipc.communication.w

import com.vk.audioipc.communication.ServiceAction

/** Handles the actions that arrive. */
interface ServiceActionProcessor {
    fun process(action: ServiceAction)
}
