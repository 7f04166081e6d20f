package com.vk.audioipc.communication.w

import com.vk.audioipc.communication.ServiceAction

/** Handles the actions that arrive; `a` is the name its callers use. */
interface ServiceActionProcessor {
    fun a(action: ServiceAction)
}
