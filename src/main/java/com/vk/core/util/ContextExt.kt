package com.vk.core.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity this context is or wraps, or null. */
fun Context.toActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext?.toActivity()
    else -> null
}
