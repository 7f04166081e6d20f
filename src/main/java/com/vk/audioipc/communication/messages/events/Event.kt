package com.vk.audioipc.communication.messages.events

import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.ServiceCmd

/** What the player reports: the service's replies, and the client's own device restriction. */
class Event(cmd: ServiceCmd) : ServiceAction(cmd)
