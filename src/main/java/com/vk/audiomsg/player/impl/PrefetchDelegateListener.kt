/*
 * Defines the callbacks for prefetching voice messages: one for the start and one for the cancel
 * of a batch, then start, completion or failure for each URI loaded.
 */
package com.vk.audiomsg.player.impl

import android.net.Uri
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source

/** [PrefetchDelegate]'s progress, told on the main thread. */
interface PrefetchDelegateListener {
    fun onPrefetchStart(source: Source, tracks: Collection<AudioMsgTrack>)
    /**
     * Gets the tracks dropped by the cancel.
     */
    fun onPrefetchCancel(source: Source, tracks: List<AudioMsgTrack>)
    fun onLoadStart(source: Source, track: AudioMsgTrack, uri: Uri)
    fun onLoadComplete(source: Source, track: AudioMsgTrack, uri: Uri)
    /**
     * One URI of track failed to load with error.
     */
    fun onLoadError(source: Source, track: AudioMsgTrack, uri: Uri, error: Throwable)
}
