/*
 * An audio track record that parses from JSON, travels through Serializer streams and is also
 * java.io.Serializable; only the five constructor fields go through the stream.
 */
package com.vk.dto.music

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** An audio track; [duration] is in seconds. */
data class MusicTrack(
    @JvmField val id: Int,
    @JvmField val ownerId: Int,
    @JvmField val title: String,
    @JvmField val artist: String,
    @JvmField val duration: Int
) : Serializer.StreamParcelableAdapter(), java.io.Serializable {

    /** A podcast's episode; not part of the track's identity. */
    @JvmField
    var episode: Episode? = null

    /**
     * The owner comes first, then the id: owner 3 and track 41 give "3_41", even though the
     * constructor takes the id first.
     */
    val uniqueKey: String
        get() = "${ownerId}_$id"

    /**
     * The episode is not written, so a parceled track comes back without one; Java serialization
     * keeps it, since Episode is Serializable.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(title)
        s.writeString(artist)
        s.writeInt(duration)
    }

    companion object {
        @JvmField
        val PARSER = object : JsonParser<MusicTrack>() {
            override fun parse(json: JSONObject) = MusicTrack(json.optInt("id"), json.optInt("owner_id"),
                json.optString("title"), json.optString("artist"), json.optInt("duration"))
        }

        /**
         * Reads in serializeTo's order: id, owner, title, artist, duration.
         */
        @JvmField
        val CREATOR = object : Serializer.Creator<MusicTrack>() {
            override fun createFromSerializer(s: Serializer) =
                MusicTrack(s.readInt(), s.readInt(), s.readString(), s.readString(), s.readInt())

            override fun newArray(size: Int) = arrayOfNulls<MusicTrack>(size)
        }
    }
}

/** A podcast episode: the position, in seconds, that its listening stands at. */
class Episode : java.io.Serializable {
    var position = 0L
        private set

    /**
     * Outside code can change the position only through this method.
     */
    fun setPosition(position: Long) {
        this.position = position
    }
}
