package com.vk.audioipc.communication.u

import com.vk.audioipc.communication.ServiceCmd

/** A failure reported by the service, with its [message]. */
abstract class ExceptionServiceCmd(val message: String? = null) : ServiceCmd()
