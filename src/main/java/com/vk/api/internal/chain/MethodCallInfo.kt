package com.vk.api.internal.chain

/** One past call of a method, at a time (ms). */
data class MethodCallInfo(val method: String, val time: Long)
