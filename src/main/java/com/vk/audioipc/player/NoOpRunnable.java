/*
 * Shared do-nothing Runnable for callback slots that need no follow-up.
 */
package com.vk.audioipc.player;

final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
