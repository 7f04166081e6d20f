/*
 * Holds the player's current track state together with a set of requested changes. TrackState is a
 * mutable snapshot whose copyFrom overwrites it, so one instance can be refilled in place.
 * Settings marks each unrequested field with null; isEmpty tells whether anything is pending and
 * clear drops every request. By default TrackState starts stopped, with volume 0 and progress 1.
 */
package com.vk.audiomsg.player.trackplayer.oggtrackplayer

import androidx.annotation.FloatRange
import androidx.annotation.RestrictTo
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.SpeakerType
import com.vk.audiomsg.player.Speed

/** Хранение внутреннего состояния плеера */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class PlayerState(
    val trackState: TrackState = TrackState(),
    val settings: Settings = Settings()
) {

    class TrackState(
        var track: AudioMsgTrack? = null,
        var playing: Boolean = false,
        var playState: PlayState = PlayState.STOP,
        @FloatRange(from = 0.0, to = 1.0)
        var volume: Float = 0f,
        @FloatRange(from = 0.0, to = 1.0)
        var progress: Float = 1f,
        var speed: Speed = Speed.X1,
        var speakerType: SpeakerType = SpeakerType.OUTER,
        var muted: Boolean = false
    ) {
        /**
         * Assigns each field into this instance, so the target object keeps its identity; the
         * track is the same object reference, not a copy.
         */
        fun copyFrom(ts: TrackState) {
            track = ts.track
            playing = ts.playing
            playState = ts.playState
            volume = ts.volume
            progress = ts.progress
            speed = ts.speed
            speakerType = ts.speakerType
            muted = ts.muted
        }
    }

    /**
     * Изменения состояния плеера; null означает, что значение не задано
     */
    class Settings(
        /** Состояние автомата */
        var playState: PlayState? = null,

        /** Значение звука в автомате */
        @FloatRange(from = 0.0, to = 1.0)
        var volume: Float? = null,

        /** Значение прогресса в автомате */
        @FloatRange(from = 0.0, to = 1.0)
        var progress: Float? = null,

        /** Значение в автомате */
        var speed: Speed? = null,

        /** Значение в автомате */
        var speakerType: SpeakerType? = null
    ) {
        /**
         * Copies all five fields, nulls included, so a field left unset in source is also cleared
         * here.
         */
        fun copyFrom(source: Settings) {
            playState = source.playState
            volume = source.volume
            progress = source.progress
            speed = source.speed
            speakerType = source.speakerType
        }

        /**
         * True only when all five fields are null, meaning there is no pending change.
         */
        val isEmpty: Boolean
            get() = playState == null && volume == null
                    && progress == null && speed == null
                    && speakerType == null

        /**
         * Resets every field to null, after which isEmpty is true.
         */
        fun clear() {
            playState = null
            volume = null
            progress = null
            speed = null
            speakerType = null
        }
    }
}
