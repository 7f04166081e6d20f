package com.vk.dto.group

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class Group(json: JSONObject) {
    @JvmField
    val id = json.getInt("id")

    @JvmField
    val name: String = json.optString("name")

    companion object {
        @JvmField
        val PARSER = object : JsonParser<Group>() {
            override fun a(json: JSONObject) = Group(json)
        }
    }
}
