/*
 * Stand-in for the music module's restriction screen (what a restricted track offers instead): opens it
 * as ModuleScreenFragment with the track, in a new task since it has only the app context, and builds no
 * screen.
 */
package com.vk.music.restriction

import android.content.Intent
import android.os.Bundle
import com.vk.bridges.ModuleScreenFragment
import com.vk.core.util.AppContextHolder
import com.vk.dto.music.MusicTrack
import com.vk.navigation.Navigator

class MusicRestrictionManager {
    fun showRestriction(track: MusicTrack?) {
        val args = Bundle().apply {
            putString(ModuleScreenFragment.KEY_SCREEN, "music_restriction")
            putParcelable("track", track)
        }
        val context = AppContextHolder.context
        context.startActivity(Navigator(ModuleScreenFragment::class.java, args).intent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
