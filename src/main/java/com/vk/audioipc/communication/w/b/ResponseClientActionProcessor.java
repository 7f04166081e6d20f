/*
 * Applies each reply that arrives from the audio service to the client side by picking a handler
 * from the command's runtime type. Each handler mirrors the reply into the shared PlayerState, the
 * stored PlayerPrefs, the MusicTracksCache or the connection helper, then tells listeners. Most
 * playback handlers first read the current player mode, because ADVERTISEMENT mode sends play,
 * pause, progress and completion to ad callbacks instead of track callbacks. Two flags carry state
 * between calls: syncRequested must be set through setSyncRequested before a full sync reply is
 * applied, and initialLoad is handed to the next track list download and then cleared. Handlers
 * that load tracks catch every Throwable and report it to listeners as an error, so process does
 * not throw for those commands.
 */
package com.vk.audioipc.communication.w.b;

import android.os.Handler;
import android.os.Looper;

import com.vk.audioipc.communication.u.b.e.e.OnVolumeChangedCmd;

import com.vk.audioipc.communication.AudioPlayerStateConnection;
import com.vk.audioipc.communication.ServiceAction;
import com.vk.audioipc.communication.ServiceCmd;
import com.vk.audioipc.communication.notifier.AudioPlayerListenersNotifyManager;
import com.vk.audioipc.communication.u.ExceptionServiceCmd;
import com.vk.audioipc.communication.u.b.e.OnBackgroundTimeOverCmd;
import com.vk.audioipc.communication.u.b.e.OnBackgroundTimePlayedCmd;
import com.vk.audioipc.communication.u.b.e.SyncCacheCmd;
import com.vk.audioipc.communication.u.b.e.d.OnBackgroundRestrictedExceptionCmd;
import com.vk.audioipc.communication.u.b.e.d.OnIllegalActionExceptionCmd;
import com.vk.audioipc.communication.u.b.e.d.OnNetworkExceptionCmd;
import com.vk.audioipc.communication.u.b.e.d.OnPermissionExceptionCmd;
import com.vk.audioipc.communication.u.b.e.d.OnPlayerExceptionCmd;
import com.vk.audioipc.communication.u.b.e.d.OnTrackRestrictedExceptionCmd;
import com.vk.audioipc.communication.u.b.e.d.OnUnknownExceptionCmd;
import com.vk.audioipc.communication.u.b.e.e.OnBufferingProgressChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnCompleteCmd;
import com.vk.audioipc.communication.messages.events.commands.device.OnDeviceRestrictionCmd;
import com.vk.audioipc.communication.u.b.e.e.OnLikeGetCmd;
import com.vk.audioipc.communication.u.b.e.e.OnPauseCmd;
import com.vk.audioipc.communication.u.b.e.e.OnPlayCmd;
import com.vk.audioipc.communication.u.b.e.e.OnPlayProgressChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnPlayerStoppedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnRepeatStateChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnShuffleStateChangeCmd;
import com.vk.audioipc.communication.u.b.e.e.OnSpeedChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnTrackChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnTrackListChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnTrackListCompleteCmd;
import com.vk.audioipc.communication.u.b.e.f.OnCapturedCmd;
import com.vk.audioipc.communication.u.b.e.f.OnRegisterSuccessCmd;
import com.vk.audioipc.communication.u.b.e.f.OnSyncEmptySuccessCmd;
import com.vk.audioipc.communication.u.b.e.f.OnSyncSuccessCmd;
import com.vk.audioipc.communication.u.b.e.f.OnUnregisterOnServiceCmd;
import com.vk.audioipc.communication.w.ServiceActionProcessor;
import com.vk.audioipc.communication.y.ServiceConnectedHelper;
import com.vk.audioipc.core.MusicTracksCache;
import com.vk.audioipc.core.PlayerState;
import com.vk.audioipc.core.ThreadSafeField;
import com.vk.audioipc.core.exception.IllegalActionException;
import com.vk.audioipc.core.exception.NetworkException;
import com.vk.audioipc.core.exception.PermissionException;
import com.vk.audioipc.core.exception.PlayerException;
import com.vk.audioipc.core.exception.RestrictedInBackgroundException;
import com.vk.audioipc.core.exception.ServiceException;
import com.vk.audioipc.core.exception.TrackRestrictedException;
import com.vk.audioipc.core.preference.PlayerPrefs;
import com.vk.dto.music.MusicTrack;
import com.vk.music.logger.MusicLogger;
import com.vk.music.player.AdvertisementInfo;
import com.vk.music.player.PlayState;
import com.vk.music.player.PlayerMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Applies commands sent back from the audio service to the client-side PlayerState, track cache
 * and listeners. Every read or write of the PlayerState happens while holding the lock object from
 * playerStateField.getLock(). Listener calls are made outside that lock.
 */
public final class ResponseClientActionProcessor implements ServiceActionProcessor {
    /**
     * Shared state whose lock is taken only around short reads and writes. Track loading always
     * happens outside it, so a lookup never holds the lock.
     */
    private final ThreadSafeField<PlayerState> playerStateField;
    /**
     * Turns track ids plus a player mode into MusicTrack objects, one at a time with loadTrack or
     * as a whole list with downloadTrackListTo.
     */
    private final MusicTracksCache tracksCache;
    /**
     * Its connection state is set to CAPTURED or CONNECTED by the capture and register replies,
     * and it is disconnected on unregister.
     */
    private final ServiceConnectedHelper connectedHelper;
    private final AudioPlayerListenersNotifyManager listenersNotifier;
    /**
     * Invoked before the restricted-track handling and before the state is cleared for unknown,
     * illegal-action and player exceptions; the caller decides what it resets.
     */
    private final Function0<Unit> resetCallback;
    /**
     * Supplies the timestamp that savePosition stores next to a position.
     */
    private final Function0<Long> timeProvider;
    /**
     * Gate for handleSyncSuccess. It is set only from outside through setSyncRequested and cleared
     * by both sync replies. A full sync reply that arrives while it is false is dropped.
     */
    private boolean syncRequested;
    /**
     * Passed to the first track list download that follows setInitialLoad(true), then reset to
     * false once that download returns.
     */
    private boolean initialLoad;
    /**
     * Bound to the main looper, so posted runnables run on the main thread in the order they were
     * posted, whichever thread calls process.
     */
    private final Handler mainHandler;

    public ResponseClientActionProcessor(ThreadSafeField<PlayerState> playerStateField, MusicTracksCache tracksCache,
                                  ServiceConnectedHelper connectedHelper, AudioPlayerListenersNotifyManager listenersNotifier,
                                  Function0<Unit> resetCallback, Function0<Long> timeProvider) {
        this.playerStateField = playerStateField;
        this.tracksCache = tracksCache;
        this.connectedHelper = connectedHelper;
        this.listenersNotifier = listenersNotifier;
        this.resetCallback = resetCallback;
        this.timeProvider = timeProvider;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Writes the position to the in-memory state and to the stored prefs. The second pref value
     * comes from timeProvider, not from the position argument.
     */
    private void savePosition(long position) {
        // Only the in-memory write needs the lock; the prefs writes below run after it is
        // released.
        synchronized (playerStateField.getLock()) {
            playerStateField.getValue().setPosition(position);
        }
        // A fresh PlayerPrefs is created on each save; both values are written through this one
        // instance.
        PlayerPrefs prefs = PlayerPrefs.create();
        prefs.setPosition(position);
        prefs.setPositionSavedAt(timeProvider.invoke().longValue());
    }

    private void handleVolumeChanged(OnVolumeChangedCmd cmd) {
        synchronized (playerStateField.getLock()) {
            playerStateField.getValue().setVolume(cmd.getVolume());
        }
        // Listeners get the value from the command, not a read-back of the state.
        listenersNotifier.notifyVolumeChanged(cmd.getVolume());
    }

    /**
     * Shared by the unknown, illegal-action and player exception commands. It resets, clears the
     * whole state, then builds the error. An illegal-action command keeps its message as an
     * IllegalActionException, and a player command keeps its message as a PlayerException. Any
     * other command becomes a PlayerException with no message: for example, OnUnknownExceptionCmd
     * fails both instanceof tests and lands there.
     */
    private void handleException(ExceptionServiceCmd cmd) {
        resetCallback.invoke();
        synchronized (playerStateField.getLock()) {
            playerStateField.getValue().clear();
        }
        ServiceException serviceException;
        if (cmd instanceof OnIllegalActionExceptionCmd) {
            serviceException = new IllegalActionException(((OnIllegalActionExceptionCmd) cmd).getMessage());
        } else {
            serviceException = cmd instanceof OnPlayerExceptionCmd ? new PlayerException(((OnPlayerExceptionCmd) cmd).getMessage()) : new PlayerException();
        }
        listenersNotifier.notifyError(serviceException);
    }

    /**
     * Notification only; the player state is left as it is.
     */
    private void handleBackgroundTimeOver(OnBackgroundTimeOverCmd cmd) {
        listenersNotifier.notifyBackgroundTimeOver();
    }

    /**
     * The position is persisted before listeners hear it, so a listener that reads the prefs sees
     * the new value.
     */
    private void handleBackgroundTimePlayed(OnBackgroundTimePlayedCmd cmd) {
        savePosition(cmd.getPosition());
        listenersNotifier.notifyPositionChanged(cmd.getPosition());
    }

    /**
     * Fills the cache only, with no state change and no listener call.
     */
    private void handleSyncCache(SyncCacheCmd cmd) {
        tracksCache.putTracks(cmd.getTracks());
    }

    /**
     * This handler and the network and permission handlers below only notify. Unlike
     * handleException, they neither run resetCallback nor clear the state.
     */
    private void handleBackgroundRestricted(OnBackgroundRestrictedExceptionCmd cmd) {
        listenersNotifier.notifyError(new RestrictedInBackgroundException(cmd.getMessage()));
    }

    private void handleNetworkException(OnNetworkExceptionCmd cmd) {
        listenersNotifier.notifyError(new NetworkException(cmd.getMessage()));
    }

    private void handlePermissionException(OnPermissionExceptionCmd cmd) {
        listenersNotifier.notifyError(new PermissionException(cmd.getMessage()));
    }

    /**
     * The command's message is used as the track id for the lookup. The mode is forced to AUDIO
     * first, so the track is resolved as an audio track.
     */
    private void handleTrackRestricted(OnTrackRestrictedExceptionCmd cmd) {
        try {
            resetCallback.invoke();
            synchronized (playerStateField.getLock()) {
                playerStateField.getValue().setPlayerMode(PlayerMode.AUDIO);
            }
            PlayerMode mode;
            // The mode is read back in a separate lock section rather than reused from the write
            // above.
            synchronized (playerStateField.getLock()) {
                mode = playerStateField.getValue().getPlayerMode();
            }
            MusicTrack track = tracksCache.loadTrack(cmd.getMessage(), mode);
            listenersNotifier.notifyError(new TrackRestrictedException(track));
        }
        catch (Throwable throwable) {
            listenersNotifier.notifyError(throwable);
        }
    }

    /**
     * The three buffering fields are written in one lock section, so readers never see progress
     * and index from different commands.
     */
    private void handleBufferingProgress(OnBufferingProgressChangedCmd cmd) {
        try {
            synchronized (playerStateField.getLock()) {
                PlayerState state = playerStateField.getValue();
                state.setBufferedProgress(cmd.getBufferedProgress());
                state.setTrackIndex(cmd.getIndex());
                state.setBufferStartProgress(cmd.getStartProgress());
            }
            PlayerMode mode;
            synchronized (playerStateField.getLock()) {
                mode = playerStateField.getValue().getPlayerMode();
            }
            // The track is resolved from the command's id and the mode read just above, outside
            // the lock.
            MusicTrack track = tracksCache.loadTrack(cmd.getTrackId(), mode);

            // All values passed to listeners come from the command, not from the state.
            listenersNotifier.notifyTrackBufferingChanged(cmd.getIndex(), track, cmd.getBufferedProgress(), cmd.getStartProgress());
        }
        catch (Throwable throwable) {
            listenersNotifier.notifyError(throwable);
        }
    }

    /**
     * In ADVERTISEMENT mode no track is loaded: the state becomes PAUSED and an ad completion is
     * sent. In any other mode the track is loaded and reported as completed, and the play state is
     * left untouched.
     */
    private void handleComplete(OnCompleteCmd cmd) {
        try {
            PlayerMode mode;
            synchronized (playerStateField.getLock()) {
                mode = playerStateField.getValue().getPlayerMode();
            }
            if (mode != PlayerMode.ADVERTISEMENT) {
                MusicTrack track = tracksCache.loadTrack(cmd.getTrackId(), mode);

                listenersNotifier.notifyTrackCompleted(cmd.getIndex(), track);
            } else {
                synchronized (playerStateField.getLock()) {
                    playerStateField.getValue().setPlayState(PlayState.PAUSED);
                }
                listenersNotifier.notifyAdCompleted();
            }
        }
        catch (Throwable throwable) {
            listenersNotifier.notifyError(throwable);
        }
    }

    /**
     * Returns before any listener runs. The runnable captures the final cmd and reads the device
     * name only when the main thread executes it.
     */
    private void handleDeviceRestriction(final OnDeviceRestrictionCmd cmd) {
        // Listeners are notified on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                listenersNotifier.notifyDeviceRestriction(cmd.getDeviceName());
            }
        });
    }

    /**
     * Straight pass-through; neither the cache nor the state records the like.
     */
    private void handleLikeGet(OnLikeGetCmd cmd) {
        listenersNotifier.notifyLikeChanged(cmd.getTrackId(), cmd.getLiked());
    }

    /**
     * Both pause flags from the command are persisted before the mode check, so they are stored in
     * ad and track mode alike. In track mode, PAUSED and the index are written together. In ad
     * mode only PAUSED is written, and the index is not changed.
     */
    private void handlePause(OnPauseCmd cmd) {
        try {
            PlayerPrefs prefs = PlayerPrefs.create();
            prefs.setPausedByUser(cmd.getPausedByUser());
            prefs.setPausedBySystem(cmd.getPausedBySystem());

            PlayerMode mode;
            synchronized (playerStateField.getLock()) {
                mode = playerStateField.getValue().getPlayerMode();
            }
            if (mode != PlayerMode.ADVERTISEMENT) {
                synchronized (playerStateField.getLock()) {
                    PlayerState state = playerStateField.getValue();
                    state.setPlayState(PlayState.PAUSED);
                    state.setTrackIndex(cmd.getIndex());
                }

                MusicTrack track = tracksCache.loadTrack(cmd.getTrackId(), mode);
                listenersNotifier.notifyPause(cmd.getIndex(), track);
            } else {
                synchronized (playerStateField.getLock()) {
                    playerStateField.getValue().setPlayState(PlayState.PAUSED);
                }
                AdvertisementInfo advertisementInfo;
                synchronized (playerStateField.getLock()) {
                    advertisementInfo = playerStateField.getValue().getAdvertisementInfo();
                }
                if (advertisementInfo == null) {
                    // Fallback so listeners always receive a non-null AdvertisementInfo on ad
                    // pause, built from null fields and a zero.
                    advertisementInfo = new AdvertisementInfo(null, null, 0, null);
                }
                listenersNotifier.notifyAdPaused(advertisementInfo);
            }
        }
        catch (Throwable throwable) {
            listenersNotifier.notifyError(throwable);
        }
    }

    /**
     * Starting playback clears both pause flags, whatever set them.
     */
    private void handlePlay(OnPlayCmd cmd) {
        try {
            PlayerPrefs prefs = PlayerPrefs.create();
            prefs.setPausedByUser(false);
            prefs.setPausedBySystem(false);

            PlayerMode mode;
            synchronized (playerStateField.getLock()) {
                mode = playerStateField.getValue().getPlayerMode();
            }
            if (mode != PlayerMode.ADVERTISEMENT) {
                synchronized (playerStateField.getLock()) {
                    PlayerState state = playerStateField.getValue();
                    state.setPlayState(PlayState.PLAYING);
                    state.setTrackIndex(cmd.getIndex());
                }

                MusicTrack track = tracksCache.loadTrack(cmd.getTrackId(), mode);
                listenersNotifier.notifyPlay(cmd.getIndex(), track);
            } else {
                synchronized (playerStateField.getLock()) {
                    playerStateField.getValue().setPlayState(PlayState.PLAYING);
                }
                // Unlike handlePause, there is no placeholder here: when no ad info is held, the
                // ad start is not reported at all.
                AdvertisementInfo advertisementInfo;
                synchronized (playerStateField.getLock()) {
                    advertisementInfo = playerStateField.getValue().getAdvertisementInfo();
                }
                if (advertisementInfo != null) {
                    listenersNotifier.notifyAdStarted(advertisementInfo);
                }
            }
        }
        catch (Throwable throwable) {
            listenersNotifier.notifyError(throwable);
        }
    }

    /**
     * The ad info, defaulted to an empty AdvertisementInfo when absent, is fetched before the
     * branch; only the ad branch uses it. In ad mode progress is only forwarded and never written
     * to the state.
     */
    private void handlePlayProgress(OnPlayProgressChangedCmd cmd) {
        try {
            PlayerMode mode;
            synchronized (playerStateField.getLock()) {
                mode = playerStateField.getValue().getPlayerMode();
            }
            AdvertisementInfo advertisementInfo;
            synchronized (playerStateField.getLock()) {
                advertisementInfo = playerStateField.getValue().getAdvertisementInfo();
            }
            if (advertisementInfo == null) {
                advertisementInfo = new AdvertisementInfo(null, null, 0, null);
            }
            if (mode != PlayerMode.ADVERTISEMENT) {
                // Progress and index are stored together, so getters see a matching pair.
                synchronized (playerStateField.getLock()) {
                    PlayerState state = playerStateField.getValue();
                    state.setProgress(cmd.getProgress());
                    state.setTrackIndex(cmd.getIndex());
                }

                MusicTrack track = tracksCache.loadTrack(cmd.getTrackId(), mode);
                listenersNotifier.notifyTrackProgressChanged(cmd.getIndex(), track, cmd.getProgress());
            } else {
                listenersNotifier.notifyAdProgressChanged(cmd.getProgress(), advertisementInfo);
            }
        }
        catch (Throwable throwable) {
            listenersNotifier.notifyError(throwable);
        }
    }

    /**
     * Clears all state and notifies. Unlike handleException, it does not run resetCallback and
     * sends no error.
     */
    private void handlePlayerStopped(OnPlayerStoppedCmd cmd) {
        synchronized (playerStateField.getLock()) {
            playerStateField.getValue().clear();
        }
        listenersNotifier.notifyStop();
    }

    /**
     * Repeat, shuffle and speed changes below follow one pattern: store the value under the lock,
     * then send that same command value to listeners.
     */
    private void handleRepeatStateChanged(OnRepeatStateChangedCmd cmd) {
        synchronized (playerStateField.getLock()) {
            playerStateField.getValue().setLoopMode(cmd.getLoopMode());
        }
        listenersNotifier.notifyLoopModeChanged(cmd.getLoopMode());
    }

    private void handleShuffleStateChanged(OnShuffleStateChangeCmd cmd) {
        synchronized (playerStateField.getLock()) {
            playerStateField.getValue().setShuffled(cmd.getShuffled());
        }
        listenersNotifier.notifyShuffleChanged(cmd.getShuffled());
    }

    private void handleSpeedChanged(OnSpeedChangedCmd cmd) {
        synchronized (playerStateField.getLock()) {
            playerStateField.getValue().setSpeed(cmd.getSpeed());
        }
        listenersNotifier.notifySpeedChanged(cmd.getSpeed());
    }

    /**
     * The track is loaded before the lock is taken, then track, index and play state are written
     * in one section. PLAYING is set only when the command says playing; a false leaves the
     * previous play state in place, for example PAUSED stays PAUSED.
     */
    private void handleTrackChanged(OnTrackChangedCmd cmd) {
        try {
            PlayerMode mode;
            synchronized (playerStateField.getLock()) {
                mode = playerStateField.getValue().getPlayerMode();
            }
            MusicTrack track = tracksCache.loadTrack(cmd.getTrackId(), mode);
            synchronized (playerStateField.getLock()) {
                PlayerState state = playerStateField.getValue();
                state.setCurrentTrack(track);
                state.setTrackIndex(cmd.getIndex());
                if (cmd.getPlaying()) {
                    state.setPlayState(PlayState.PLAYING);
                }
            }
            listenersNotifier.notifyTrackChanged(cmd.getIndex(), track, cmd.getPlaying());
        }
        catch (Throwable throwable) {
            listenersNotifier.notifyError(throwable);
        }
    }

    /**
     * Ids are expanded into a fresh list in the current mode, and that list replaces the state's
     * list.
     */
    private void handleTrackListChanged(OnTrackListChangedCmd cmd) {
        try {
            PlayerMode mode;
            synchronized (playerStateField.getLock()) {
                mode = playerStateField.getValue().getPlayerMode();
            }
            List<MusicTrack> tracks = new ArrayList<>();

            // If this throws, the line that clears initialLoad is skipped, so the flag stays true
            // for the next list command.
            tracksCache.downloadTrackListTo(tracks, cmd.getTrackIds(), mode, initialLoad);

            initialLoad = false;

            synchronized (playerStateField.getLock()) {
                playerStateField.getValue().setTrackList(tracks);
            }
            List<MusicTrack> fullTrackList;
            synchronized (playerStateField.getLock()) {
                // Listeners get the list read back from the state rather than the local list.
                fullTrackList = playerStateField.getValue().getTrackList();
            }
            listenersNotifier.notifyTrackListChanged(fullTrackList);
        }
        catch (Throwable throwable) {
            listenersNotifier.notifyError(throwable);
        }
    }

    /**
     * Notification only; no state is touched.
     */
    private void handleTrackListComplete(OnTrackListCompleteCmd cmd) {
        listenersNotifier.notifyTrackListComplete();
    }

    /**
     * Changes the connection state only and sends no listener notification.
     */
    private void handleCaptured(OnCapturedCmd cmd) {
        connectedHelper.setState(AudioPlayerStateConnection.CAPTURED);
    }

    private void handleRegisterSuccess(OnRegisterSuccessCmd cmd) {
        // The flag from cmd.getCaptured() picks the connection state; the position is saved after it.
        connectedHelper.setState(cmd.getCaptured() ? AudioPlayerStateConnection.CAPTURED : AudioPlayerStateConnection.CONNECTED);
        savePosition(cmd.getPosition());
    }

    /**
     * Copies only volume, speed, shuffle and loop mode, and touches no track, list or listener.
     * Clearing syncRequested here means a later OnSyncSuccessCmd is ignored until
     * setSyncRequested(true) is called again.
     */
    private void handleSyncEmptySuccess(OnSyncEmptySuccessCmd cmd) {
        synchronized (playerStateField.getLock()) {
            PlayerState state = playerStateField.getValue();
            state.setVolume(cmd.getVolume());
            state.setSpeed(cmd.getSpeed());
            state.setShuffled(cmd.getShuffled());
            state.setLoopMode(cmd.getLoopMode());
        }
        this.syncRequested = false;
    }

    /**
     * Applies a full snapshot of the service player. Listeners first get LOADING, then track and
     * list loading runs outside the lock, then every field is written in one lock section, then a
     * fixed series of notifications is sent. The list download always passes true for the
     * initial-load argument, whatever the initialLoad field holds.
     */
    private void handleSyncSuccess(OnSyncSuccessCmd cmd) {
        if (!this.syncRequested) {
            return;
        }
        listenersNotifier.notifyPlayerModeChanged(PlayerMode.LOADING);
        try {
            // Captured before loading, the same value that is later written to the state and sent
            // with the progress notification.
            float progress = cmd.getProgress();
            MusicTrack track = tracksCache.loadTrack(cmd.getTrackId(), cmd.getPlayerMode());
            List<MusicTrack> playlist = new ArrayList<>();
            tracksCache.downloadTrackListTo(playlist, cmd.getTrackIds(), cmd.getPlayerMode(), true);
            // The command carries no ad info, so the ad info already held in the state is kept and
            // reused for the final ad notification.
            AdvertisementInfo advertisementInfo;
            synchronized (playerStateField.getLock()) {
                advertisementInfo = playerStateField.getValue().getAdvertisementInfo();
            }
            synchronized (playerStateField.getLock()) {
                PlayerState state = playerStateField.getValue();
                state.setCurrentTrack(track);
                state.setTrackList(playlist);
                state.setVolume(cmd.getVolume());
                state.setSpeed(cmd.getSpeed());
                state.setProgress(cmd.getProgress());
                state.setTrackIndex(cmd.getIndex());
                state.setBufferedProgress(cmd.getBufferedProgress());
                state.setPlayState(cmd.getPlayState());
                // The mode is taken from the command here. Handlers that run afterwards read this
                // mode instead of the one that was current before the sync.
                state.setPlayerMode(cmd.getPlayerMode());
                state.setShuffled(cmd.getShuffled());
                state.setLoopMode(cmd.getLoopMode());
            }
            List<MusicTrack> fullTrackList;
            synchronized (playerStateField.getLock()) {
                fullTrackList = playerStateField.getValue().getTrackList();
            }
            listenersNotifier.notifyPlayerModeChanged(cmd.getPlayerMode());
            listenersNotifier.notifyLoopModeChanged(cmd.getLoopMode());
            listenersNotifier.notifyShuffleChanged(cmd.getShuffled());
            listenersNotifier.notifyTrackListChanged(fullTrackList);
            listenersNotifier.notifySpeedChanged(cmd.getSpeed());
            listenersNotifier.notifyVolumeChanged(cmd.getVolume());
            // Reported with playing false; whether the track is playing is conveyed by the final
            // play or pause notification. For example, PLAYING in AUDIO mode ends with notifyPlay,
            // while a paused ADVERTISEMENT sync with no ad info sends nothing after the progress
            // notification.
            listenersNotifier.notifyTrackChanged(cmd.getIndex(), track, false);
            listenersNotifier.notifyTrackProgressChanged(cmd.getIndex(), track, progress);
            // The last notification depends on two things: the synced play state picks play
            // or pause, and ADVERTISEMENT mode swaps the track callback for the ad callback. In ad
            // mode nothing is sent when no ad info is held.
            if (cmd.getPlayState().isPlaying()) {
                if (cmd.getPlayerMode() == PlayerMode.ADVERTISEMENT) {
                    if (advertisementInfo != null) {
                        listenersNotifier.notifyAdStarted(advertisementInfo);
                    }
                } else {
                    listenersNotifier.notifyPlay(cmd.getIndex(), track);
                }
            } else if (cmd.getPlayerMode() == PlayerMode.ADVERTISEMENT) {
                if (advertisementInfo != null) {
                    listenersNotifier.notifyAdPaused(advertisementInfo);
                }
            } else {
                listenersNotifier.notifyPause(cmd.getIndex(), track);
            }
        }
        catch (Throwable throwable) {
            listenersNotifier.notifyError(throwable);
        }
        // Runs after the try/catch, so a sync that failed part-way also clears the gate, and the
        // failure goes to listeners as an error.
        this.syncRequested = false;
    }

    /**
     * The disconnect is posted to the main thread rather than run inline, so it happens after
     * process returns.
     */
    private void handleUnregister(OnUnregisterOnServiceCmd cmd) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                connectedHelper.disconnect();
            }
        });
    }

    @Override
    public void process(ServiceAction action) {
        // Every action is logged before dispatch, including ones that match no branch.
        MusicLogger.d("responseClientCmdExecution: ", action);
        ServiceCmd cmd = action.getCmd();
        // Each branch returns right after its handler, so at most one handler runs per action. A
        // command that matches no branch is only logged. The unknown, illegal-action and player
        // exception commands all go to handleException through an ExceptionServiceCmd cast.
        if (cmd instanceof OnPlayerStoppedCmd) {
            handlePlayerStopped((OnPlayerStoppedCmd) cmd);
            return;
        } else if (cmd instanceof OnRepeatStateChangedCmd) {
            handleRepeatStateChanged((OnRepeatStateChangedCmd) cmd);
            return;
        } else if (cmd instanceof OnShuffleStateChangeCmd) {
            handleShuffleStateChanged((OnShuffleStateChangeCmd) cmd);
            return;
        } else if (cmd instanceof OnSpeedChangedCmd) {
            handleSpeedChanged((OnSpeedChangedCmd) cmd);
            return;
        } else if (cmd instanceof OnVolumeChangedCmd) {
            handleVolumeChanged((OnVolumeChangedCmd) cmd);
            return;
        } else if (cmd instanceof OnTrackListChangedCmd) {
            handleTrackListChanged((OnTrackListChangedCmd) cmd);
            return;
        } else if (cmd instanceof OnTrackListCompleteCmd) {
            handleTrackListComplete((OnTrackListCompleteCmd) cmd);
            return;
        } else if (cmd instanceof OnBufferingProgressChangedCmd) {
            handleBufferingProgress((OnBufferingProgressChangedCmd) cmd);
            return;
        } else if (cmd instanceof OnPlayProgressChangedCmd) {
            handlePlayProgress((OnPlayProgressChangedCmd) cmd);
            return;
        } else if (cmd instanceof OnPlayCmd) {
            handlePlay((OnPlayCmd) cmd);
            return;
        } else if (cmd instanceof OnPauseCmd) {
            handlePause((OnPauseCmd) cmd);
            return;
        } else if (cmd instanceof OnTrackChangedCmd) {
            handleTrackChanged((OnTrackChangedCmd) cmd);
            return;
        } else if (cmd instanceof OnCompleteCmd) {
            handleComplete((OnCompleteCmd) cmd);
            return;
        } else if (cmd instanceof OnSyncSuccessCmd) {
            handleSyncSuccess((OnSyncSuccessCmd) cmd);
            return;
        } else if (cmd instanceof OnSyncEmptySuccessCmd) {
            handleSyncEmptySuccess((OnSyncEmptySuccessCmd) cmd);
            return;
        } else if (cmd instanceof OnCapturedCmd) {
            handleCaptured((OnCapturedCmd) cmd);
            return;
        } else if (cmd instanceof OnPermissionExceptionCmd) {
            handlePermissionException((OnPermissionExceptionCmd) cmd);
            return;
        } else if (cmd instanceof OnUnknownExceptionCmd) {
            handleException((ExceptionServiceCmd) cmd);
            return;
        } else if (cmd instanceof OnNetworkExceptionCmd) {
            handleNetworkException((OnNetworkExceptionCmd) cmd);
            return;
        } else if (cmd instanceof OnIllegalActionExceptionCmd) {
            handleException((ExceptionServiceCmd) cmd);
            return;
        } else if (cmd instanceof OnPlayerExceptionCmd) {
            handleException((ExceptionServiceCmd) cmd);
            return;
        } else if (cmd instanceof OnTrackRestrictedExceptionCmd) {
            handleTrackRestricted((OnTrackRestrictedExceptionCmd) cmd);
            return;
        } else if (cmd instanceof OnRegisterSuccessCmd) {
            handleRegisterSuccess((OnRegisterSuccessCmd) cmd);
            return;
        } else if (cmd instanceof OnBackgroundTimePlayedCmd) {
            handleBackgroundTimePlayed((OnBackgroundTimePlayedCmd) cmd);
            return;
        } else if (cmd instanceof OnBackgroundTimeOverCmd) {
            handleBackgroundTimeOver((OnBackgroundTimeOverCmd) cmd);
            return;
        } else if (cmd instanceof OnUnregisterOnServiceCmd) {
            handleUnregister((OnUnregisterOnServiceCmd) cmd);
            return;
        } else if (cmd instanceof OnDeviceRestrictionCmd) {
            handleDeviceRestriction((OnDeviceRestrictionCmd) cmd);
            return;
        } else if (cmd instanceof OnBackgroundRestrictedExceptionCmd) {
            handleBackgroundRestricted((OnBackgroundRestrictedExceptionCmd) cmd);
            return;
        } else if (cmd instanceof OnLikeGetCmd) {
            handleLikeGet((OnLikeGetCmd) cmd);
            return;
        } else if (cmd instanceof SyncCacheCmd) {
            handleSyncCache((SyncCacheCmd) cmd);
        }
    }

    /**
     * Must be set to true before a full sync reply arrives, or handleSyncSuccess drops it.
     */
    public final void setSyncRequested(boolean value) {
        this.syncRequested = value;
    }

    /**
     * Setting true makes the next track list download that completes pass true for its
     * initial-load argument.
     */
    public final void setInitialLoad(boolean value) {
        this.initialLoad = value;
    }

    public final boolean isSyncRequested() {
        return syncRequested;
    }
}
