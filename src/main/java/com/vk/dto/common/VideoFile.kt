/*
 * Video records that parse from API JSON and travel through Serializer streams. A video is
 * identified by its owner and id only. A MusicVideoFile keeps its own class across a parcel
 * because it has its own CREATOR.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** A video; [videoId] is "ownerId_id", as lists name it. */
open class VideoFile(
    @JvmField val ownerId: Int,
    @JvmField val id: Int,
    @JvmField val title: String = "",
    @JvmField val views: Int = 0
) : Serializer.StreamParcelableAdapter() {
    /**
     * For example, owner -5 and id 12 give "-5_12".
     */
    val videoId: String
        get() = "${ownerId}_$id"

    /**
     * The write order must match CREATOR's read order: owner, id, title, views.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(ownerId)
        s.writeInt(id)
        s.writeString(title)
        s.writeInt(views)
    }

    /**
     * Title and views do not count here, and a MusicVideoFile equals a VideoFile with the same
     * ids.
     */
    override fun equals(other: Any?) = other is VideoFile && other.videoId == videoId

    override fun hashCode() = videoId.hashCode()

    companion object {
        @JvmField
        val PARSER = object : JsonParser<VideoFile>() {
            override fun parse(json: JSONObject) = VideoFile(json.optInt("owner_id"), json.optInt("id"), json.optString("title"), json.optInt("views"))
        }

        @JvmField
        val CREATOR = streamCreator { VideoFile(it.readInt(), it.readInt(), it.readString(), it.readInt()) }
    }
}

/** A music video (of an artist's page). */
class MusicVideoFile(ownerId: Int, id: Int, title: String, views: Int) : VideoFile(ownerId, id, title, views) {
    companion object {
        @JvmField
        val PARSER = object : JsonParser<VideoFile>() {
            override fun parse(json: JSONObject) = MusicVideoFile(json.optInt("owner_id"), json.optInt("id"), json.optString("title"), json.optInt("views"))
        }

        @JvmField
        val CREATOR = streamCreator { MusicVideoFile(it.readInt(), it.readInt(), it.readString(), it.readInt()) }
    }
}
