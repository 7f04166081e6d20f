/*
 * Pauses local playback when music starts on a different device, and ties the shared message queue
 * to play state. The init block subscribes to MusicRestrictedEvent on the main thread. When the
 * event names another device and non-podcast playback is running, it pauses with PauseReason.QUEUE
 * and sends OnDeviceRestrictionCmd through the action handler. Each pause and stop cancels
 * Music.messageQueue before delegating, and resume schedules it again.
 */
package com.vk.audioipc.player

import android.annotation.SuppressLint
import com.vk.audioipc.communication.RequireActionHandler
import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.messages.events.Event
import com.vk.audioipc.communication.messages.events.commands.device.OnDeviceRestrictionCmd
import com.vk.audioipc.core.ActionHandler
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerWrapper
import com.vk.music.common.Music
import com.vk.music.events.MusicRestrictedEvent
import com.vk.music.logger.MusicLogger
import com.vk.music.player.PauseReason
import com.vk.music.player.PlayerMode
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("CheckResult")
class AudioPlayerDeviceRestrictionWrapper(
    private val deviceId: String,
    player: AudioPlayer,
) : AudioPlayerWrapper(player), RequireActionHandler {

    /**
     * Stays null until setActionHandler is called, so a restriction before then pauses playback
     * without sending the command.
     */
    private var actionHandler: ActionHandler<ServiceAction>? = null

    /**
     * Passed as the pause completion task, so pausing runs nothing extra afterwards.
     */
    private val emptyTask = EmptyRunnable

    init {
        Music.Companion.bus.observe(MusicRestrictedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event: MusicRestrictedEvent ->
                val targetDeviceId = event.deviceId
                val deviceName = event.deviceName
                // Read when the event arrives, so switching to podcast mode later still allows a
                // pause on the next event.
                val mode: PlayerMode = playerMode
                val isPodcast = mode == PlayerMode.PODCAST

                MusicLogger.d(
                    "got stop playing music event: currentDeviceId =",
                    deviceId,
                    ", event : deviceId=", targetDeviceId, "deviceName=", deviceName
                )
                // Music started on another device: pause here unless a podcast is playing.
                if (deviceId != targetDeviceId) {
                    if (playState.isPlaying && !isPodcast) {
                        pause(PauseReason.QUEUE, emptyTask)
                        // Carries the name of the device that took over playback, not this
                        // device's id.
                        actionHandler?.handle(Event(OnDeviceRestrictionCmd(deviceName)))
                    }
                }
            }
    }

    override fun setActionHandler(actionHandler: ActionHandler<ServiceAction>) {
        this.actionHandler = actionHandler
    }

    override fun pause(reason: PauseReason, task: Runnable) {
        // The queue is cancelled before the wrapped player pauses, and resume schedules it before
        // resuming.
        Music.Companion.messageQueue.cancel()
        super.pause(reason, task)
    }

    override fun pause() {
        Music.Companion.messageQueue.cancel()
        super.pause()
    }

    override fun resume() {
        Music.Companion.messageQueue.schedule()
        super.resume()
    }

    override fun stop() {
        Music.Companion.messageQueue.cancel()
        super.stop()
    }

    private object EmptyRunnable : Runnable {
        override fun run() = Unit
    }
}
