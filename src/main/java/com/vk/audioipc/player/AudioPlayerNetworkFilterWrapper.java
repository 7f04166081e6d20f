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

/**
 * Offline, seeks go through only inside the buffered range. Otherwise listeners get a
 * NetworkException and the seek is dropped. Online, every seek passes through.
 */
public final class AudioPlayerNetworkFilterWrapper extends AudioPlayerWrapper {
    private final Handler handler;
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
     * Position in seconds: progress fraction times track duration, e.g. 0.5 of a 200 s track gives
     * 100. With no track the duration is 0, so every bound is 0.
     */
    private final float getMaxAllowedProgress() {
        MusicTrack track = super.getCurrentTrack();
        int duration = track != null ? track.duration : 0;
        return super.getProgress() * duration;
    }

    private final float getMaxBufferedProgress() {
        MusicTrack track = super.getCurrentTrack();
        int duration = track != null ? track.duration : 0;
        return super.getBufferInfo().getStartProgress() * duration;
    }

    private final float getMinAllowedProgress() {
        MusicTrack track = super.getCurrentTrack();
        int duration = track != null ? track.duration : 0;
        return super.getBufferedProgress() * duration;
    }

    private final long toSeconds(long j) {
        return TimeUnit.MILLISECONDS.toSeconds(j);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void release() {
        // Guarded so a second release is a no-op; after listeners are cleared, later errors reach
        // nobody.
        synchronized (this) {
            if (!this.released) {
                super.release();
                this.released = true;
                this.listeners.clear();
            }
        }
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void seekForward(long j) {
        float minAllowedProgress = getMinAllowedProgress();
        float maxAllowedProgress = getMaxAllowedProgress();
        // Offline, position plus step must stay before the buffered position: 100 + 15 < 120
        // passes, 100 + 25 fails. With no track, every forward seek is rejected.
        float f = toSeconds(j);
        if (!DeviceState.INSTANCE.isNetworkAvailable() && !(maxAllowedProgress + f < minAllowedProgress)) {
            this.notifyManager.notifyError(new NetworkException());
            return;
        }
        super.seekForward(j);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void seekTo(float f) {
        MusicTrack track = super.getCurrentTrack();
        int i = track != null ? track.duration : 0;
        float bufferedProgress = super.getBufferedProgress();
        float duration = i;
        // Offline, the truncated target second must be over 5 s before the buffered end. With 200
        // s buffered to 0.5 (100 s), 0.47 (94) passes and 0.48 (96) fails.
        if (!DeviceState.INSTANCE.isNetworkAvailable() && !((int) (duration * f) < bufferedProgress * duration - 5)) {
            this.notifyManager.notifyError(new NetworkException());
            return;
        }
        super.seekTo(f);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void seekBackward(long j) {
        float maxBufferedProgress = getMaxBufferedProgress();
        float maxAllowedProgress = getMaxAllowedProgress();
        float f = toSeconds(j);
        // Offline, the position after stepping back must stay after the buffer start.
        if (!DeviceState.INSTANCE.isNetworkAvailable() && !(maxAllowedProgress - f > maxBufferedProgress)) {
            this.notifyManager.notifyError(new NetworkException());
            return;
        }
        super.seekBackward(j);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void addListener(AudioPlayerListener listener) {
        // Mirrored here so this wrapper can deliver its own network errors to the same listeners.
        this.listeners.add(listener);
        super.addListener(listener);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void removeListener(AudioPlayerListener listener) {
        this.listeners.remove(listener);
        super.removeListener(listener);
    }
}
