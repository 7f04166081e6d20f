/*
 * Maps a SpeakerType to an Android AudioManager stream constant. The when has no else, so it must
 * cover every SpeakerType for the file to compile.
 */
package com.vk.audiomsg.player.utils

import android.media.AudioManager
import com.vk.audiomsg.player.SpeakerType

object AudioManagerUtils {
    /** The output stream of [speaker]: music for the loudspeaker, a call's for the earpiece. */
    fun getStreamType(speaker: SpeakerType) = when (speaker) {
        SpeakerType.OUTER -> AudioManager.STREAM_MUSIC
        SpeakerType.INNER -> AudioManager.STREAM_VOICE_CALL
    }
}
