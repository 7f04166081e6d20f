/*
 * Process-wide music singletons: the event bus and the message-queue flag live in Music's
 * companion, and the player model is built lazily on the first use of
 * Dependencies.playerComponent(). The model wraps the playback-service client in a chain of player
 * wrappers and reports its failures through ServiceExceptionUtils. MusicBus delivers a posted
 * event only to observers of a matching type that are subscribed when it is posted.
 */
package com.vk.music.common

import com.vk.api.base.ApiConfig
import com.vk.audioipc.communication.AudioPlayerIpcClient
import com.vk.audioipc.core.exception.ServiceExceptionUtils
import com.vk.audioipc.player.AudioPlayerBecomingNoisyWrapper
import com.vk.audioipc.player.AudioPlayerDeviceRestrictionWrapper
import com.vk.audioipc.player.AudioPlayerNetworkFilterWrapper
import com.vk.audioipc.player.AudioPlayerReinitWrapper
import com.vk.music.player.AudioPlayerModel
import com.vk.music.player.PlayerModel
import com.vk.music.restriction.MusicRestrictionManager
import com.vk.music.service.MusicPlaybackService
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The music module's parts, made once for the app. */
class Music {
    companion object {
        /** The module's events, such as the server's pushes. */
        val bus = MusicBus()

        /** Sending of the module's queued messages: held back while playback is paused or stopped. */
        val messageQueue = MessageQueue()
    }

    object Dependencies {
        /**
         * Built on the first call; after that, the same component is returned for the rest of the
         * process.
         */
        private val component by lazy { PlayerComponent() }

        @JvmStatic
        fun playerComponent(): PlayerComponent = component
    }
}

class PlayerComponent {
    /** The music service client under the player wrappers, outermost first. */
    private val model: PlayerModel by lazy {
        val client = AudioPlayerIpcClient(MusicPlaybackService()::bind)
        val restriction = AudioPlayerDeviceRestrictionWrapper(ApiConfig.provider.deviceId.orEmpty(), client)
        // The restriction wrapper gets the client twice: as the player it wraps and as its action
        // handler.
        restriction.setActionHandler(client)
        val player = AudioPlayerReinitWrapper(AudioPlayerNetworkFilterWrapper(AudioPlayerBecomingNoisyWrapper(restriction)))
        AudioPlayerModel(player, ServiceExceptionUtils(MusicRestrictionManager()))
    }

    fun playerModel(): PlayerModel = model
}

/** Events by type: each goes to the observers of its type. */
class MusicBus {
    /**
     * Serialized so that posts from several threads never call observers concurrently.
     */
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun <T> observe(type: Class<T>): Observable<T> = subject.ofType(type)
}

class MessageQueue {
    /**
     * Volatile so that a flag set on one thread is seen at once by readers on other threads.
     */
    @Volatile
    var isScheduled = false
        private set

    fun schedule() {
        isScheduled = true
    }

    fun cancel() {
        isScheduled = false
    }
}

/** Where a playback was started from (the screen's ref). */
data class MusicPlaybackLaunchContext(val ref: String?) {
    companion object {
        @JvmStatic
        fun fromRef(ref: String?) = MusicPlaybackLaunchContext(ref)
    }
}
