/*
 * Stand-ins for the host app's bridges: the signed-in account (no sign-in flow here), and the
 * other modules' screens (the music player, the video album editor), which open as
 * [ModuleScreenFragment] with the caller's arguments and build no screen.
 */
package com.vk.bridges

import android.content.Context
import android.os.Bundle
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator

/** The signed-in account: user 1 unless set otherwise; 0 is signed out. */
class AuthBridge private constructor() {
    @Volatile
    var userId = 1

    fun isAuthorized() = userId != 0

    companion object {
        private val instance = AuthBridge()

        @JvmStatic
        fun get() = instance
    }
}

class AudioBridge private constructor() {
    fun openPlayer(context: Context) = ModuleScreenFragment.open(context, "audio_player", Bundle())

    companion object {
        private val instance = AudioBridge()

        @JvmStatic
        fun get() = instance
    }
}

class VideoBridge private constructor() {
    fun openCreateAlbum(context: Context, ownerId: Int) =
        ModuleScreenFragment.open(context, "video_create_album", Bundle().apply { putInt("owner_id", ownerId) })

    companion object {
        private val instance = VideoBridge()

        @JvmStatic
        fun get() = instance
    }
}

/** Another module's screen: opened with its name and arguments, shows nothing. */
class ModuleScreenFragment : FragmentImpl() {
    companion object {
        const val KEY_SCREEN = "module_screen"

        fun open(context: Context, screen: String, args: Bundle) =
            Navigator(ModuleScreenFragment::class.java, args.apply { putString(KEY_SCREEN, screen) }).go(context)
    }
}
