/*
 * Calls execute.getSpecialEventsInfo and builds SpecialEvents from the reply.
 */
package com.vk.api.store;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stickers.SpecialEvents;

import org.json.JSONObject;

public final class StoreGetSpecialEvents extends ApiRequest<SpecialEvents> {
    public StoreGetSpecialEvents() {
        super("execute.getSpecialEventsInfo");
    }

    @Override
    public SpecialEvents parse(JSONObject response) throws Exception {
        // optJSONObject gives null when response is missing or not an object, and that null is
        // passed to fromJson.
        return SpecialEvents.Companion.fromJson(response.optJSONObject("response"));
    }
}
