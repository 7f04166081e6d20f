/*
 * Saves the client's last position, when it was saved and the pause flags in a private
 * SharedPreferences file named audio_player.
 */
package com.vk.audioipc.core.preference

import android.content.Context
import android.content.SharedPreferences
import com.vk.core.util.AppContextHolder

/** The client's last position and pause flags, kept over restarts. */
class PlayerPrefs private constructor(private val prefs: SharedPreferences) {
    fun setPosition(position: Long) = put { putLong("position", position) }

    /** When the position was saved. */
    fun setPositionSavedAt(savedAt: Long) = put { putLong("position_saved_at", savedAt) }

    fun setPausedByUser(pausedByUser: Boolean) = put { putBoolean("paused_by_user", pausedByUser) }

    fun setPausedBySystem(pausedBySystem: Boolean) = put { putBoolean("paused_by_system", pausedBySystem) }

    /**
     * Kotlin's apply runs the edits on the editor, then Editor.apply updates memory at once and
     * writes to disk in the background. Each setter is its own write.
     */
    private fun put(edit: SharedPreferences.Editor.() -> Unit) = prefs.edit().apply(edit).apply()

    companion object {
        // JvmStatic lets Java call create without Companion. It uses the application context, so
        // it needs no Context argument.
        @JvmStatic
        fun create() = PlayerPrefs(AppContextHolder.context.getSharedPreferences("audio_player", Context.MODE_PRIVATE))
    }
}
