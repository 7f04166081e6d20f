/*
 * Gives the AudioTrack buffer size for 48 kHz mono 16-bit PCM as twice the platform minimum; if
 * getMinBufferSize returns zero or a negative error code, the result is 4096 × 2 = 8192.
 */
package com.vk.audiomsg.player.trackplayer.oggtrackplayer

import android.media.AudioFormat
import android.media.AudioTrack
import kotlin.math.roundToInt

internal object PlayerBufferSizeLambda : () -> Int {
    override fun invoke(): Int {
        val sampleRate = 48000
        val minSize = AudioTrack.getMinBufferSize(
            sampleRate,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        val size = if (minSize > 0) minSize else 4096
        // Удвоенный минимальный размер буфера
        return (size * 2f).roundToInt()
    }
}
