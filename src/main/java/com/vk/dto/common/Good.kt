/*
 * Holders for a market item and a contact. Good reads its fields with opt getters, so a missing id
 * gives 0 and a missing title gives an empty string.
 */
package com.vk.dto.common

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** A market item. */
class Good(json: JSONObject) {
    val id = json.optInt("id")
    val title: String = json.optString("title")

    companion object {
        @JvmField
        val PARSER = object : JsonParser<Good>() {
            override fun parse(json: JSONObject) = Good(json)
        }
    }
}

/** A phone-book contact. */
class Contact(val name: String, val phones: List<String>)
