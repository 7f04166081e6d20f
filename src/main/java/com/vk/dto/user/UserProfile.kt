/*
 * Holds a user's id and display name, parsed from API JSON and written to the stream Serializer as
 * uid and then fullName, the order CREATOR reads them back in.
 */
package com.vk.dto.user

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

data class UserProfile(@JvmField val uid: Int, @JvmField val fullName: String = "") : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(uid)
        s.writeString(fullName)
    }

    companion object {
        @JvmField
        val DEFAULT = UserProfile(0)

        @JvmField
        val PARSER = object : JsonParser<UserProfile>() {
            // The two names are joined with a space and trimmed, so a first name "Ann" with no
            // last name gives "Ann" and not "Ann ". A missing "id" makes getInt throw.
            override fun parse(json: JSONObject) = UserProfile(json.getInt("id"), "${json.optString("first_name")} ${json.optString("last_name")}".trim())
        }

        @JvmField
        val CREATOR = streamCreator { UserProfile(it.readInt(), it.readString()) }
    }
}
