/*
 * Keeps player settings (a version number, a cache sub-directory name and the playback speed) in a
 * private SharedPreferences file named prefsName. Each getter reads the store directly and each
 * setter writes through apply(), so a new value is visible at once while the disk write happens in
 * the background.
 */
package com.vk.audiomsg.player.impl

import android.content.Context
import androidx.annotation.RestrictTo
import com.vk.audiomsg.player.Speed

@RestrictTo(RestrictTo.Scope.LIBRARY)
class PlayerConfig(private val context: Context, private val prefsName: String) {
    var version: Int
        get() = prefs.getInt(STATIC_CONFIG_KEY_VERSION, STATIC_CONFIG_DEFAULT_VERSION)
        set(value) = prefs.edit().putInt(STATIC_CONFIG_KEY_VERSION, value).apply()

    var cacheSubDirectoryName: String
        get() = prefs.getString(STATIC_CONFIG_KEY_CACHE_SUB_DIRECTORY_NAME, STATIC_CONFIG_DEFAULT_CACHE_SUB_DIRECTORY_NAME)!!
        set(value) = prefs.edit().putString(STATIC_CONFIG_KEY_CACHE_SUB_DIRECTORY_NAME, value).apply()

    /**
     * Speed is stored as its integer id and rebuilt with Speed.fromId, and a missing key yields id
     * 1.
     */
    var speed: Speed
        get() = Speed.fromId(prefs.getInt(STATIC_CONFIG_KEY_SPEED, STATIC_CONFIG_DEFAULT_SPEED))
        set(value) = prefs.edit().putInt(STATIC_CONFIG_KEY_SPEED, value.id).apply()

    /**
     * The preferences file is opened on the first property access, not when the object is built.
     */
    private val prefs by lazy { context.getSharedPreferences(prefsName, Context.MODE_PRIVATE) }

    companion object {
        private const val STATIC_CONFIG_DEFAULT_VERSION = 1
        private const val STATIC_CONFIG_DEFAULT_SPEED = 1
        private const val STATIC_CONFIG_DEFAULT_CACHE_SUB_DIRECTORY_NAME = ""
        private const val STATIC_CONFIG_KEY_VERSION = "version"
        private const val STATIC_CONFIG_KEY_SPEED = "speed"
        private const val STATIC_CONFIG_KEY_CACHE_SUB_DIRECTORY_NAME = "cache_sub_directory_name"
    }
}
