/*
 * While the device is offline, blocks seeks that would leave the buffered range and reports a
 * NetworkException to this wrapper's listeners instead; when the network is up every seek passes
 * straight through. Position and buffer values come from the wrapped player as fractions and are
 * scaled to seconds by the current track's duration. Listeners are mirrored in a local set the
 * notify manager is given, so only listeners added through this wrapper get these errors.
 */
package com.vk.audioipc.player;

import android.os.Handler;
import android.os.Looper;

import com.vk.audioipc.communication.notifier.AudioPlayerListenersNotifyManager;
import com.vk.audioipc.core.AudioPlayer;
import com.vk.audioipc.core.AudioPlayerListener;
import com.vk.audioipc.core.AudioPlayerWrapper;
import com.vk.audioipc.core.exception.NetworkException;
import com.vk.core.util.DeviceState;
import com.vk.dto.music.MusicTrack;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class AudioPlayerNetworkFilterWrapper extends AudioPlayerWrapper {
    private final Handler handler;
    /**
     * Shared with notifyManager from construction; release clears it, so errors reported
     * afterwards reach nobody.
     */
    private final Set<AudioPlayerListener> listeners;
    private final AudioPlayerListenersNotifyManager notifyManager;
    private boolean released;

    public AudioPlayerNetworkFilterWrapper(AudioPlayer player) {
        super(player);
        this.handler = new Handler(Looper.getMainLooper());
        this.listeners = new LinkedHashSet();
        this.notifyManager = new AudioPlayerListenersNotifyManager(this.handler, this, this.listeners);
    }

    /**
     * Fraction times duration; with no current track duration is 0, so every value here is 0 and
     * any offline seek in either direction is rejected.
     */
    private final float getPositionSeconds() {
        MusicTrack track = super.getCurrentTrack();
        int duration = track != null ? track.duration : 0;
        return super.getProgress() * duration;
    }

    private final float getBufferStartSeconds() {
        MusicTrack track = super.getCurrentTrack();
        int duration = track != null ? track.duration : 0;
        return super.getBufferInfo().getStartProgress() * duration;
    }

    private final float getBufferedSeconds() {
        MusicTrack track = super.getCurrentTrack();
        int duration = track != null ? track.duration : 0;
        return super.getBufferedProgress() * duration;
    }

    private final long toSeconds(long ms) {
        return TimeUnit.MILLISECONDS.toSeconds(ms);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void release() {
        // The released flag makes release run once: a second call neither releases the wrapped
        // player again nor touches the listeners.
        synchronized (this) {
            if (!this.released) {
                super.release();
                this.released = true;
                this.listeners.clear();
            }
        }
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void seekForward(long ms) {
        float bufferedSeconds = getBufferedSeconds();
        float positionSeconds = getPositionSeconds();
        // Whole seconds, truncated: 15999 ms gives 15, and anything under 1000 ms gives 0.
        float stepSeconds = toSeconds(ms);
        // Offline example: position 30 s plus step 15 s is 45, below buffered 60, so the seek goes
        // through; from position 50 it would reach 65 and fail.
        if (!DeviceState.INSTANCE.isNetworkAvailable() && !(positionSeconds + stepSeconds < bufferedSeconds)) {
            this.notifyManager.notifyError(new NetworkException());
            return;
        }
        super.seekForward(ms);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void seekTo(float progress) {
        MusicTrack track = super.getCurrentTrack();
        float duration = track != null ? track.duration : 0;
        float bufferedProgress = super.getBufferedProgress();
        // Offline, the target in whole seconds must be more than 5 s before the buffered end:
        // duration 200, buffered 0.5 gives 100 s, progress 0.45 gives 90 < 95 and passes, 0.48
        // gives 96 and fails.
        if (!DeviceState.INSTANCE.isNetworkAvailable() && !((int) (duration * progress) < bufferedProgress * duration - 5)) {
            this.notifyManager.notifyError(new NetworkException());
            return;
        }
        super.seekTo(progress);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void seekBackward(long ms) {
        float bufferStartSeconds = getBufferStartSeconds();
        float positionSeconds = getPositionSeconds();
        float stepSeconds = toSeconds(ms);
        // Mirror of the forward check: the target must stay strictly after the buffer start, e.g.
        // 40 s minus 15 s is 25 s against a start at 20 s and passes.
        if (!DeviceState.INSTANCE.isNetworkAvailable() && !(positionSeconds - stepSeconds > bufferStartSeconds)) {
            this.notifyManager.notifyError(new NetworkException());
            return;
        }
        super.seekBackward(ms);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void addListener(AudioPlayerListener listener) {
        // Added locally first so the notify manager can reach it; the set ignores a second add of
        // the same listener.
        this.listeners.add(listener);
        super.addListener(listener);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void removeListener(AudioPlayerListener listener) {
        this.listeners.remove(listener);
        super.removeListener(listener);
    }
}
