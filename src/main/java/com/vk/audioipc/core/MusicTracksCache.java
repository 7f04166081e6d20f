/*
 * Declares a track store whose put methods may be called from any thread, while
 * downloadTrackListTo and loadTrack are marked for worker threads and can fail with network,
 * player, cancellation, interruption or execution errors. Downloaded tracks are written into a
 * list the caller supplies rather than returned. DefaultImpls fills in silentMode when a caller
 * leaves it out.
 */
package com.vk.audioipc.core;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

import com.vk.audioipc.core.exception.NetworkException;
import com.vk.audioipc.core.exception.PlayerException;
import com.vk.dto.music.MusicTrack;
import com.vk.music.player.PlayerMode;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public interface MusicTracksCache {
    @WorkerThread
    void
    downloadTrackListTo(List<MusicTrack> outMusicTracks,
                        List<String> ids, PlayerMode playerMode,
                        boolean silentMode)
        throws NetworkException, CancellationException, InterruptedException, ExecutionException, PlayerException;

    @AnyThread
    void
    putTrack(MusicTrack musicTrack);

    @AnyThread
    void
    putTracks(List<MusicTrack> musicTracks);

    @WorkerThread
    MusicTrack
    loadTrack(String trackId, PlayerMode playerMode)
        throws NetworkException, RuntimeException;

    public static final class DefaultImpls {
        public static void
        downloadTrackListTo$default(MusicTracksCache instance, List outMusicTracks, List ids,
                                    PlayerMode playerMode, boolean silentMode, int mask, Object marker)
            throws NetworkException, CancellationException, InterruptedException, ExecutionException, PlayerException {
            // A non-null marker is rejected with UnsupportedOperationException before any argument
            // is looked at.
            if (marker != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: downloadTrackListTo");
            }
            // Bit 8 means silentMode was left out, so it becomes false: mask 8 with silentMode
            // true calls with false, while mask 0 keeps true; no other bit changes anything.
            if ((mask & 8) != 0) {
                silentMode = false;
            }
            instance.downloadTrackListTo(outMusicTracks, ids, playerMode, silentMode);
        }
    }
}
