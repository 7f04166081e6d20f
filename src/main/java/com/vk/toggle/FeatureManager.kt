/*
 * Toggles are held in memory only, so all of them are on again when the process starts. Every read
 * and write of the set takes the object's lock.
 */
package com.vk.toggle

/** The feature toggles, kept on this device: each is on until it is set off. */
object FeatureManager {
    private val disabled = HashSet<Features.Type>()

    @JvmStatic
    @Synchronized
    fun isEnabled(type: Features.Type): Boolean = type !in disabled

    @JvmStatic
    @Synchronized
    fun setEnabled(type: Features.Type, enabled: Boolean) {
        if (enabled) disabled.remove(type) else disabled.add(type)
    }
}

class Features {
    enum class Type {
        FEATURE_FAVE_HALF_SCREEN,
        FEATURE_MUSIC_AUDIO_SERVICE,
        FEATURE_VOTES_BALANCE_PROMO
    }
}
