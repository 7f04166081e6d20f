/*
 * Holds a button of a catalog block or section and reads it from JSON or a Serializer stream.
 * CatalogResponseTransformer turns the two play-audio types into play actions and drops every
 * other type.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** A button of a block or section: what it does ([type]) and its [title]; [blockId] names the block that it acts on. */
data class CatalogButton(val type: String, val title: String, val blockId: String?) : Serializer.StreamParcelableAdapter() {
    /**
     * Written in the order that CREATOR reads them back: type, title, blockId.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(title)
        s.writeString(blockId)
    }

    companion object {
        /** Types of the buttons that play the audios of their block, in order or shuffled. */
        const val PLAY_AUDIOS_FROM_BLOCK = "play_audios_from_block"
        const val PLAY_SHUFFLED_AUDIOS_FROM_BLOCK = "play_shuffled_audios_from_block"

        @JvmField
        val PARSER = object : JsonParser<CatalogButton>() {
            // The null fallback leaves blockId null when block_id is absent, while a missing type
            // or title becomes an empty string.
            override fun parse(json: JSONObject) = CatalogButton(json.optString("type"), json.optString("title"), json.optString("block_id", null))
        }

        @JvmField
        val CREATOR = streamCreator { CatalogButton(it.readString(), it.readString(), it.readString()) }
    }
}
