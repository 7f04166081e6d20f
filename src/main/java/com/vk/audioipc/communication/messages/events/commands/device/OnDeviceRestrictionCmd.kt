package com.vk.audioipc.communication.messages.events.commands.device

import com.vk.audioipc.communication.ServiceCmd

/** Music was started on another device of the account, named [deviceName]. */
class OnDeviceRestrictionCmd(val deviceName: String?) : ServiceCmd()
