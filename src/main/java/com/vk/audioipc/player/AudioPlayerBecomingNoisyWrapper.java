/*
 * Ties a becoming-noisy broadcast receiver to playback: play registers it, pause and stop
 * unregister it, and a headset-eject event pauses the wrapped player. play, pause and stop reach
 * the wrapped player only when the user is authorized and the audio-service feature is on;
 * otherwise the call is dropped and the receiver is left as it was.
 */
package com.vk.audioipc.player;

import android.content.Context;

import com.vk.audioipc.core.AudioPlayer;
import com.vk.audioipc.core.AudioPlayerWrapper;
import com.vk.bridges.AuthBridge;
import com.vk.core.util.AppContextHolder;
import com.vk.music.broadcast.BecomingNoisyReceiver;
import com.vk.music.logger.MusicLogger;
import com.vk.music.player.PauseReason;
import com.vk.toggle.FeatureManager;
import com.vk.toggle.Features;

public final class AudioPlayerBecomingNoisyWrapper extends AudioPlayerWrapper implements BecomingNoisyReceiver.Listener {
    /**
     * Built with this wrapper as its listener, so its events arrive in onHeadsetEject.
     */
    private final BecomingNoisyReceiver receiver = new BecomingNoisyReceiver(this);

    public AudioPlayerBecomingNoisyWrapper(AudioPlayer player) {
        super(player);
    }

    private final void registerReceiver() {
        Context appContext = AppContextHolder.context;
        appContext.registerReceiver(receiver, BecomingNoisyReceiver.Companion.createIntentFilter());
    }

    /**
     * Failures are logged, not rethrown; Android throws when the receiver is not registered, as
     * after a pause with no earlier play.
     */
    private final void unregisterReceiver() {
        try {
            Context appContext = AppContextHolder.context;
            appContext.unregisterReceiver(receiver);
        } catch (Exception exc) {
            MusicLogger.error(exc, new Object[0]);
        }
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void pause(PauseReason reason, Runnable runnable) {
        // When either check fails, the runnable is not passed on to the wrapped player.
        if (AuthBridge.get().isAuthorized()) {
            if (FeatureManager.isEnabled(Features.Type.FEATURE_MUSIC_AUDIO_SERVICE)) {
                super.pause(reason, runnable);
                unregisterReceiver();
            }
        }
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void pause() {
        if (AuthBridge.get().isAuthorized() && FeatureManager.isEnabled(Features.Type.FEATURE_MUSIC_AUDIO_SERVICE)) {
            super.pause();
            unregisterReceiver();
        }
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void play() {
        if (AuthBridge.get().isAuthorized() && FeatureManager.isEnabled(Features.Type.FEATURE_MUSIC_AUDIO_SERVICE)) {
            super.play();
            registerReceiver();
        }
    }

    @Override // com.vk.music.broadcast.BecomingNoisyReceiver.Listener
    public void onHeadsetEject() {
        // Calls super directly, so it skips the authorization and feature checks and leaves the
        // receiver registered; NoOpRunnable fills the callback slot.
        super.pause(PauseReason.HEADSET_EJECT, NoOpRunnable.INSTANCE);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void stop() {
        if (AuthBridge.get().isAuthorized() && FeatureManager.isEnabled(Features.Type.FEATURE_MUSIC_AUDIO_SERVICE)) {
            super.stop();
            unregisterReceiver();
        }
    }
}
