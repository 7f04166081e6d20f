/*
 * An entry counts as broken when either side is zero or negative, for example 0 by 480.
 */
package com.vk.mediastore.system

import android.net.Uri

/** A photo or video of the device's gallery; the media store gives a broken file no size. */
data class MediaStoreEntry(val uri: Uri, @JvmField val isVideo: Boolean, val width: Int, val height: Int) {
    fun isBroken() = width <= 0 || height <= 0
}
