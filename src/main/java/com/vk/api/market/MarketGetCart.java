/*
 * Requests a page of the user's cart for a group and parses the response object into a list of
 * Good objects.
 */
package com.vk.api.market;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.Good;
import com.vk.dto.common.data.ServerKeys;
import com.vk.dto.common.data.VKList;
import com.vk.log.L;

import org.json.JSONObject;

/** Возвращает список товаров в корзине пользователя. */
public class MarketGetCart extends ApiRequest<VKList<Good>> implements ServerKeys {
    public MarketGetCart(int group_id, int offset, int count) {
        super("market.getCart");
        putIntParam("group_id", group_id);
        putIntParam("offset", offset);
        putIntParam("count", count);
        // extended is fixed at 1; unlike MarketGet, no photo_sizes is sent.
        putIntParam("extended", 1);
    }

    @Override
    public VKList<Good> parse(JSONObject response) throws Exception {
        // Failures are logged before being rethrown, so callers still see the original exception.
        try {
            return new VKList<>(response.getJSONObject("response"), Good.PARSER);
        } catch (Exception e) {
            L.error(e);
            throw e;
        }
    }
}
