package com.vk.audioipc.communication.u

import com.vk.audioipc.communication.ServiceCmd

/** A failure reported by the service, with its message (`a()`). */
abstract class ExceptionServiceCmd(private val message: String? = null) : ServiceCmd() {
    fun a() = message
}
