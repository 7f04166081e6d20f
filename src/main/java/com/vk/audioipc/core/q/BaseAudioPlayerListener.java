/*
 * Implements every AudioPlayerListener callback with an empty body, so a subclass overrides only
 * the events it cares about and the rest are silently ignored. It holds no state and never calls
 * back into the player. The main-thread annotation only states where callbacks are expected to
 * arrive; nothing here enforces it.
 */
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

    @Override
    public void onPlay(AudioPlayer audioPlayer) {
    }

    @Override
    public void onPause(AudioPlayer audioPlayer) {
    }

    @Override
    public void onShuffleChanged(AudioPlayer audioPlayer, boolean shuffled) {
    }

    @Override
    public void onLoopModeChanged(AudioPlayer audioPlayer, LoopMode loopMode) {
    }

    @Override
    public void onStop(AudioPlayer audioPlayer) {
    }

    /**
     * Carries only a position, while onTrackPositionChanged also carries a track index; overriding
     * one does not cover the other.
     */
    @Override
    public void onPositionChanged(AudioPlayer audioPlayer, long position) {
    }

    @Override
    public void onRelease(AudioPlayer audioPlayer) {
    }

    @Override
    public void onSpeedChanged(AudioPlayer audioPlayer, float speed) {
    }

    @Override
    public void onTrackListChanged(AudioPlayer audioPlayer, List<MusicTrack> tracks) {
    }

    @Override
    public void onTrackChanged(AudioPlayer audioPlayer, int index, MusicTrack track) {
    }

    @Override
    public void onTrackCompleted(AudioPlayer audioPlayer, int index, MusicTrack track) {
    }

    @Override
    public void onAdCompleted(AudioPlayer audioPlayer, AdvertisementInfo advertisementInfo) {
    }

    /**
     * Errors are dropped unless a subclass overrides this; nothing is logged here.
     */
    @Override
    public void onError(AudioPlayer audioPlayer, Throwable error) {
    }

    @Override
    public void onAdStarted(AudioPlayer audioPlayer, AdvertisementInfo advertisementInfo) {
    }

    @Override
    public void onAdProgressChanged(AudioPlayer audioPlayer, AdvertisementInfo advertisementInfo, float progress) {
    }

    @Override
    public void onVolumeChanged(AudioPlayer audioPlayer, float volume) {
    }

    /**
     * Prepared, buffering, state and progress events each come with index and track; the base
     * ignores both, so no bounds rule is applied to index.
     */
    @Override
    public void onTrackPrepared(AudioPlayer audioPlayer, int index, MusicTrack track) {
    }

    @Override
    public void onTrackBufferingChanged(AudioPlayer audioPlayer, int index, MusicTrack track, float bufferedProgress) {
    }

    @Override
    public void onPlayerModeChanged(AudioPlayer audioPlayer, PlayerMode playerMode) {
    }

    @Override
    public void onTrackPositionChanged(AudioPlayer audioPlayer, int index, long position) {
    }

    @Override
    public void onTrackStateChanged(AudioPlayer audioPlayer, int index, MusicTrack track, boolean playing) {
    }

    @Override
    public void onTrackProgressChanged(AudioPlayer audioPlayer, int index, MusicTrack track, float progress, float bufferedProgress) {
    }
}
