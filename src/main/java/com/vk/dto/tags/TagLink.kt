/*
 * Models a link from tagged content to one owner's item and converts it in both directions. PARSER
 * builds it from API JSON, and serializeTo with CREATOR writes and reads it through the stream
 * Serializer. A TagLink writes its id and then its Target, and a Target writes its content type by
 * enum name, then the item id, then the owner id. Each CREATOR must read the fields back in that
 * same order.
 */
package com.vk.dto.tags

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** A link tagged on content, to its [target] item. */
data class TagLink(val id: String?, val target: Target?) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeStreamParcelable(target)
    }

    companion object {
        @JvmField
        val PARSER = object : JsonParser<TagLink>() {
            // A missing "id" stays null instead of becoming a string, and a missing "target"
            // object gives a null target. Missing "item_id" or "owner_id" values read as 0.
            override fun parse(json: JSONObject) = TagLink(json.optString("id", null), json.optJSONObject("target")?.let {
                Target(Target.ContentType.parse(it.optString("type")), it.optInt("item_id"), it.optInt("owner_id"))
            })
        }

        @JvmField
        val CREATOR = streamCreator { TagLink(it.readString(), it.readStreamParcelable(Target::class.java.classLoader)) }
    }
}

/** The item of an owner that a tag links to. */
data class Target(val contentType: ContentType, val itemId: Int, val ownerId: Int) : Serializer.StreamParcelableAdapter() {
    enum class ContentType {
        PHOTO, WALL, ARTICLE, STORY, UNKNOWN;

        companion object {
            /**
             * Matches by name ignoring case, so "photo" and "PHOTO" both give PHOTO; any other
             * type gives UNKNOWN.
             */
            fun parse(type: String) = entries.firstOrNull { it.name.equals(type, ignoreCase = true) } ?: UNKNOWN
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(contentType.name)
        s.writeInt(itemId)
        s.writeInt(ownerId)
    }

    companion object {
        @JvmField
        val CREATOR = streamCreator { Target(ContentType.valueOf(it.readString()), it.readInt(), it.readInt()) }
    }
}
