package com.vk.audioipc.core.q;

import androidx.annotation.MainThread;

import com.vk.audioipc.core.AudioPlayer;
import com.vk.audioipc.core.AudioPlayerListener;
import com.vk.dto.music.MusicTrack;
import com.vk.music.player.AdvertisementInfo;
import com.vk.music.player.LoopMode;
import com.vk.music.player.PlayerMode;

import java.util.List;

/**
 * Чтобы не надо было переопределять пустые методы.
 */
@MainThread
public class BaseAudioPlayerListener implements AudioPlayerListener {

    /**
     * Every callback here is empty, so subclasses override only the events they need, and calling
     * super is never required.
     */
    @Override
    public void onPlay(AudioPlayer audioPlayer) {
    }

    @Override
    public void onPause(AudioPlayer audioPlayer) {
    }

    @Override
    public void onShuffleChanged(AudioPlayer audioPlayer, boolean z) {
    }

    @Override
    public void onLoopModeChanged(AudioPlayer audioPlayer, LoopMode loopMode) {
    }

    @Override
    public void onStop(AudioPlayer audioPlayer) {
    }

    @Override
    public void onPositionChanged(AudioPlayer audioPlayer, long j) {
    }

    @Override
    public void onRelease(AudioPlayer audioPlayer) {
    }

    @Override
    public void onSpeedChanged(AudioPlayer audioPlayer, float f) {
    }

    @Override
    public void onTrackListChanged(AudioPlayer audioPlayer, List<MusicTrack> list) {
    }

    @Override
    public void onTrackChanged(AudioPlayer audioPlayer, int i, MusicTrack track) {
    }

    @Override
    public void onTrackCompleted(AudioPlayer audioPlayer, int i, MusicTrack track) {
    }

    @Override
    public void onAdCompleted(AudioPlayer audioPlayer, AdvertisementInfo advertisementInfo) {
    }

    /**
     * Errors are ignored unless a subclass overrides this; nothing else in this class reacts to
     * failures.
     */
    @Override
    public void onError(AudioPlayer audioPlayer, Throwable th) {
    }

    /**
     * Ad start, progress and completion are no-ops as well, so an ad-aware listener must override
     * each one it uses.
     */
    @Override
    public void onAdStarted(AudioPlayer audioPlayer, AdvertisementInfo advertisementInfo) {
    }

    @Override
    public void onAdProgressChanged(AudioPlayer audioPlayer, AdvertisementInfo advertisementInfo, float f) {
    }

    @Override
    public void onVolumeChanged(AudioPlayer audioPlayer, float f) {
    }

    @Override
    public void onTrackPrepared(AudioPlayer audioPlayer, int i, MusicTrack track) {
    }

    @Override
    public void onTrackBufferingChanged(AudioPlayer audioPlayer, int i, MusicTrack track, float f) {
    }

    @Override
    public void onPlayerModeChanged(AudioPlayer audioPlayer, PlayerMode playerMode) {
    }

    @Override
    public void onTrackPositionChanged(AudioPlayer audioPlayer, int i, long j) {
    }

    @Override
    public void onTrackStateChanged(AudioPlayer audioPlayer, int i, MusicTrack track, boolean z) {
    }

    @Override
    public void onTrackProgressChanged(AudioPlayer audioPlayer, int i, MusicTrack track, float f, float f2) {
    }
}
