/*
 * Stand-in for the music module's restriction screen (what a restricted track offers instead): opens it
 * as ModuleScreenFragment with the track and builds no screen.
 */
package com.vk.music.restriction

import android.os.Bundle
import com.vk.bridges.ModuleScreenFragment
import com.vk.core.util.AppContextHolder
import com.vk.dto.music.MusicTrack

class MusicRestrictionManager {
    fun showRestriction(track: MusicTrack?) =
        ModuleScreenFragment.open(AppContextHolder.context, "music_restriction", Bundle().apply { putParcelable("track", track) })
}
