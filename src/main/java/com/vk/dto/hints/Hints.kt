/*
 * Lists the keys of a hints object; a null object gives none.
 */
package com.vk.dto.hints

import org.json.JSONObject

/** The help hints to show, by id. */
class Hints(json: JSONObject?) {
    val ids: List<String> = json?.keys()?.asSequence()?.toList().orEmpty()
}
