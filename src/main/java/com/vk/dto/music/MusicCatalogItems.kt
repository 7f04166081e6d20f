/*
 * Small music catalog records, each parsing from JSON and round-tripping through Serializer
 * streams. In every one, serializeTo writes the fields in the order its CREATOR reads them, so
 * changing one without the other corrupts the stream.
 */
package com.vk.dto.music

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** A playlist; [uniqueKey] is "ownerId_id", as lists name it. */
data class Playlist(val ownerId: Int, val id: Int) : Serializer.StreamParcelableAdapter() {
    /**
     * For example, owner 100 and playlist 7 give "100_7".
     */
    val uniqueKey: String
        get() = "${ownerId}_$id"

    override fun serializeTo(s: Serializer) {
        s.writeInt(ownerId)
        s.writeInt(id)
    }

    companion object {
        @JvmField
        val PARSER = object : JsonParser<Playlist>() {
            // Missing fields become 0, so a reply without ids yields Playlist(0, 0).
            override fun parse(json: JSONObject) = Playlist(json.optInt("owner_id"), json.optInt("id"))
        }

        @JvmField
        val CREATOR = streamCreator { Playlist(it.readInt(), it.readInt()) }
    }
}

/**
 * Artist ids are strings and are written and read as strings; missing JSON fields become empty
 * strings.
 */
data class Artist(val id: String, val name: String) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(name)
    }

    companion object {
        @JvmField
        val PARSER = object : JsonParser<Artist>() {
            override fun parse(json: JSONObject) = Artist(json.optString("id"), json.optString("name"))
        }

        @JvmField
        val CREATOR = streamCreator { Artist(it.readString(), it.readString()) }
    }
}

/** A suggested search query of music search. */
data class SearchSuggestion(val id: String) : Serializer.StreamParcelableAdapter() {
    /**
     * For these single-field records the stream holds just that one value.
     */
    override fun serializeTo(s: Serializer) = s.writeString(id)

    companion object {
        @JvmField
        val PARSER = object : JsonParser<SearchSuggestion>() {
            override fun parse(json: JSONObject) = SearchSuggestion(json.optString("id"))
        }

        @JvmField
        val CREATOR = streamCreator { SearchSuggestion(it.readString()) }
    }
}

/** The cover of a special music block. */
data class Thumb(val id: Int) : Serializer.StreamParcelableAdapter() {
    /**
     * The id is an int here, unlike SearchSuggestion's string.
     */
    override fun serializeTo(s: Serializer) = s.writeInt(id)

    companion object {
        @JvmField
        val PARSER = object : JsonParser<Thumb>() {
            override fun parse(json: JSONObject) = Thumb(json.optInt("id"))
        }

        @JvmField
        val CREATOR = streamCreator { Thumb(it.readInt()) }
    }
}
