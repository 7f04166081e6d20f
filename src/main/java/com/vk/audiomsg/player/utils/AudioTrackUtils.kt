/*
 * Creates a streaming AudioTrack whose legacy stream type comes from the chosen speaker, using the
 * builder API on API 23 and later and the older constructor below that. Rate, channel mask,
 * encoding and buffer size are passed through unchanged. Both paths use MODE_STREAM, so the caller
 * has to keep writing PCM data into the track while it plays.
 */
package com.vk.audiomsg.player.utils

import android.annotation.TargetApi
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Build
import androidx.annotation.AnyThread
import androidx.annotation.RestrictTo
import com.vk.audiomsg.player.SpeakerType

@RestrictTo(RestrictTo.Scope.LIBRARY)
object AudioTrackUtils {
    /**
     * **Only** for api version >= 23
     */
    @TargetApi(Build.VERSION_CODES.M)
    @AnyThread
    private fun createTrackBuilder(
            speaker: SpeakerType,
            rate: Int,
            channelMask: Int,
            encoding: Int,
            bufferSizeInBytes: Int
                                  ) = AudioTrack.Builder()
        .setAudioAttributes(
                AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManagerUtils.getStreamType(speaker))
                    .build()
                           )
        .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(rate)
                    .setEncoding(encoding)
                    .setChannelMask(channelMask)
                    .build()
                       )
        .setBufferSizeInBytes(bufferSizeInBytes)
        .setTransferMode(AudioTrack.MODE_STREAM)
        .build()

    /**
     * **Only** for api version >= 3
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    @AnyThread
    private fun createLegacyTrack(
            speaker: SpeakerType,
            rate: Int,
            channelMask: Int,
            encoding: Int,
            bufferSizeInBytes: Int
                                 ) = AudioTrack(
            AudioManagerUtils.getStreamType(speaker),
            rate, channelMask, encoding, bufferSizeInBytes,
            AudioTrack.MODE_STREAM
                                               )

    /** Создание плеера */
    @AnyThread
    fun createAudioTrack(
            speaker: SpeakerType,
            rate: Int,
            channelMask: Int,
            encoding: Int,
            bufferSizeInBytes: Int
                        ): AudioTrack {
        // On API 23 and later, the stream type is placed in AudioAttributes through
        // setLegacyStreamType rather than passed directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            createTrackBuilder(speaker, rate, channelMask, encoding, bufferSizeInBytes)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // Below API 23, the stream type goes straight into the constructor. SDK levels below
            // CUPCAKE reach the exception instead.
            createLegacyTrack(speaker, rate, channelMask, encoding, bufferSizeInBytes)
        } else {
            // old version of SDK not support
            throw RuntimeException("AudioTrack is not implemented")
        }
    }
}
