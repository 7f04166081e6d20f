package com.vk.audioipc.core.preference

import android.content.Context
import android.content.SharedPreferences
import com.vk.core.util.AppContextHolder

/** The client's last position and pause flags, kept over restarts; `d.a()` is how the processor gets it. */
class PlayerPrefs private constructor(private val prefs: SharedPreferences) {
    fun a(position: Long) = put { putLong("position", position) }

    /** When the position was saved. */
    fun b(savedAt: Long) = put { putLong("position_saved_at", savedAt) }

    fun a(pausedByUser: Boolean) = put { putBoolean("paused_by_user", pausedByUser) }

    fun b(pausedBySystem: Boolean) = put { putBoolean("paused_by_system", pausedBySystem) }

    private fun put(edit: SharedPreferences.Editor.() -> Unit) = prefs.edit().apply(edit).apply()

    @Suppress("ClassName")
    companion object d {
        fun a() = PlayerPrefs(AppContextHolder.context.getSharedPreferences("audio_player", Context.MODE_PRIVATE))
    }
}
