/*
 * Declares the value types of the voice-message player: a track as a list of file URIs, prefetch
 * tags, operation sources, playback speeds and the speaker choice.
 */
package com.vk.audiomsg.player

import android.net.Uri

/** A voice message: where its file is, local (file:) or remote (http, https). */
data class AudioMsgTrack(val uris: List<Uri>)

/** Who asked for a prefetch: a track is kept while any tag still wants it. */
data class PrefetchTag(val name: String)

/** What started an operation. */
data class Source(val name: String)

class Sources {
    companion object {
        /**
         * The source used for prefetch operations.
         */
        val prefetch = Source("prefetch")
    }
}

/** Playback speeds, kept by [id]; [value] is the rate. */
enum class Speed(val id: Int, val value: Float) {
    /**
     * ids run 1 to 3 and are what gets stored; value is the playback rate given to the player.
     */
    X1(1, 1f), X1_5(2, 1.5f), X2(3, 2f);

    companion object {
        /**
         * An unknown id falls back to normal speed, so fromId(5) gives X1.
         */
        fun fromId(id: Int) = values().firstOrNull { it.id == id } ?: X1
    }
}

/** The loudspeaker or the earpiece. */
enum class SpeakerType { OUTER, INNER }
