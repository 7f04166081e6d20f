/*
 * Identifies a video album by owner and id. It is parsed from JSON, where missing fields read as
 * 0, and written to the stream Serializer in the order CREATOR reads them back.
 */
package com.vk.dto.video

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** An album of videos; [uniqueKey] is "ownerId_id", as lists name it. */
data class VideoAlbum(val ownerId: Int, val id: Int) : Serializer.StreamParcelableAdapter() {
    /**
     * For example, owner -5 and album 3 give "-5_3".
     */
    val uniqueKey: String
        get() = "${ownerId}_$id"

    override fun serializeTo(s: Serializer) {
        s.writeInt(ownerId)
        s.writeInt(id)
    }

    companion object {
        @JvmField
        val PARSER = object : JsonParser<VideoAlbum>() {
            override fun parse(json: JSONObject) = VideoAlbum(json.optInt("owner_id"), json.optInt("id"))
        }

        @JvmField
        val CREATOR = streamCreator { VideoAlbum(it.readInt(), it.readInt()) }
    }
}
