/*
 * A group record that parses from JSON and round-trips through Serializer streams.
 */
package com.vk.dto.group

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.common.data.JsonParser
import com.vk.dto.user.UserProfile
import org.json.JSONObject

/** A group; the catalog resolves its [ownerId] (a user above 0, a group below) into [ownerProfile] or [ownerGroup]. */
data class Group(@JvmField val id: Int, @JvmField val name: String, @JvmField val ownerId: Int) : Serializer.StreamParcelableAdapter() {
    /**
     * The id is required: getInt throws JSONException when it is missing, while a missing name or
     * owner_id falls back to an empty string or 0.
     */
    constructor(json: JSONObject) : this(json.getInt("id"), json.optString("name"), json.optInt("owner_id"))

    /**
     * These two are declared outside the constructor, so equals, hashCode, copy and serializeTo
     * all leave them out; they are null after a parcel round trip.
     */
    var ownerProfile: UserProfile? = null
    var ownerGroup: Group? = null

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
        s.writeInt(ownerId)
    }

    companion object {
        @JvmField
        val PARSER = object : JsonParser<Group>() {
            override fun parse(json: JSONObject) = Group(json)
        }

        @JvmField
        val CREATOR = streamCreator { Group(it.readInt(), it.readString(), it.readInt()) }
    }
}
