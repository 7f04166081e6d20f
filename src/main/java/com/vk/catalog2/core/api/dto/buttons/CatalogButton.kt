package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** A button of a block or section: what it does ([type]) and its [title]. */
data class CatalogButton(val type: String, val title: String) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(title)
    }

    companion object {
        @JvmField
        val PARSER = object : JsonParser<CatalogButton>() {
            override fun a(json: JSONObject) = CatalogButton(json.optString("type"), json.optString("title"))
        }

        @JvmField
        val CREATOR = streamCreator { CatalogButton(it.readString(), it.readString()) }
    }
}
