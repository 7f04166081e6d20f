package com.vk.music.events

/** Music was started on the account's device [deviceId] ([deviceName]). */
class MusicRestrictedEvent(val deviceId: String?, val deviceName: String?)
