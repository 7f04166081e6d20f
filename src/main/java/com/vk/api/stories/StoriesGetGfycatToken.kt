/*
 * Requests a token for the gif service and parses the reply's "response" object with
 * GetGfycatToken.parse.
 */
package com.vk.api.stories

import com.vk.api.base.ApiRequest
import com.vk.dto.stories.model.GetGfycatToken
import org.json.JSONObject

class StoriesGetGfycatToken : ApiRequest<GetGfycatToken>("stories.getGfycatToken") {
    override fun parse(response: JSONObject) = GetGfycatToken.parse(response.getJSONObject("response"))
}
