/*
 * Parses the users that a contacts search found, and builds the JSON object that carries the
 * user's phone, the code and the contacts.
 */
package com.vk.api.account

import com.vk.dto.common.Contact
import com.vk.dto.common.data.VKList
import com.vk.dto.user.UserProfile
import org.json.JSONArray
import org.json.JSONObject

/** The contacts search's reply and the form in which contacts are sent. */
class AccountSearchContacts {

    /** The users found among the contacts. */
    class Response(json: JSONObject) {
        val found = VKList(json, UserProfile.PARSER)
    }

    /**
     * An empty contacts list still sends a "contacts" key holding an empty array. Each contact's
     * phones become an array in their given order.
     */
    companion object {
        /** The user's own phone and confirmation code, and each contact's name and phones. */
        fun serializeContacts(phone: String, contacts: List<Contact>, code: String): JSONObject = JSONObject()
            .put("phone", phone)
            .put("code", code)
            .put("contacts", JSONArray(contacts.map { JSONObject().put("name", it.name).put("phones", JSONArray(it.phones)) }))
    }
}
