/*
 * Register it with createIntentFilter so that only the becoming-noisy broadcast is delivered;
 * onReceive still checks the action, so any other intent sent to it is ignored.
 */
package com.vk.music.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/** Tells [listener] when audio is about to come out of the speaker (the headset was unplugged). */
class BecomingNoisyReceiver(private val listener: Listener) : BroadcastReceiver() {
    interface Listener {
        fun onHeadsetEject()
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) listener.onHeadsetEject()
    }

    companion object {
        fun createIntentFilter() = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    }
}
