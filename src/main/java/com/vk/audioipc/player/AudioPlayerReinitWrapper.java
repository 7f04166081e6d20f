/*
 * Lets the underlying player be swapped at runtime while keeping the same listeners attached.
 * Listeners added through this wrapper are recorded, and switchPlayer moves them from the old
 * player to the new one after releasing the old one.
 */
package com.vk.audioipc.player;

import com.vk.audioipc.core.AudioPlayer;
import com.vk.audioipc.core.AudioPlayerListener;
import com.vk.audioipc.core.AudioPlayerWrapper;

import java.util.ArrayList;
import java.util.List;

public final class AudioPlayerReinitWrapper extends AudioPlayerWrapper {
    /**
     * Keeps duplicates: a listener added twice is moved twice on a switch, and each removeListener
     * drops one entry.
     */
    private final List<AudioPlayerListener> listeners = new ArrayList();

    public AudioPlayerReinitWrapper(AudioPlayer player) {
        super(player);
    }

    private final void addListenersTo(AudioPlayer player) {
        for (AudioPlayerListener listener : this.listeners) {
            player.addListener(listener);
        }
    }

    private final void removeListenersFrom(AudioPlayer player) {
        for (AudioPlayerListener listener : this.listeners) {
            player.removeListener(listener);
        }
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void addListener(AudioPlayerListener listener) {
        super.addListener(listener);
        this.listeners.add(listener);
    }

    @Override // com.vk.audioipc.core.AudioPlayerWrapper
    public void removeListener(AudioPlayerListener listener) {
        super.removeListener(listener);
        this.listeners.remove(listener);
    }

    public final void switchPlayer(AudioPlayer player) {
        // Listeners are detached before the old player is released, and attached to the new one
        // before it becomes current.
        removeListenersFrom(getPlayer());
        getPlayer().release();
        addListenersTo(player);
        setPlayer(player);
    }
}
