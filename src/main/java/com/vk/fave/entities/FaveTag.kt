/*
 * Holds a fave tag's id and name. PARSER requires both fields, since getInt and getString throw
 * when either is missing.
 */
package com.vk.fave.entities

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** A user's tag for fave items. */
data class FaveTag(val id: Int, val name: String) {
    companion object {
        val PARSER = object : JsonParser<FaveTag>() {
            override fun parse(json: JSONObject) = FaveTag(json.getInt("id"), json.getString("name"))
        }
    }
}
