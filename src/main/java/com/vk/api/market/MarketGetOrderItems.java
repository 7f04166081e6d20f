/*
 * Requests a page of items from one order of a group and parses them into a list of Good objects.
 */
package com.vk.api.market;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.Good;
import com.vk.dto.common.data.ServerKeys;
import com.vk.dto.common.data.VKList;
import com.vk.log.L;

import org.json.JSONObject;

/** Получение товаров из заказа. */
public class MarketGetOrderItems extends ApiRequest<VKList<Good>> implements ServerKeys {
    public MarketGetOrderItems(int group_id, int order_id, int offset, int count) {
        super("market.getOrderItems");
        putIntParam("group_id", group_id);
        putIntParam("order_id", order_id);
        putIntParam("offset", offset);
        // No extended flag is sent here, unlike the other list requests.
        putIntParam("count", count);
    }

    @Override
    public VKList<Good> parse(JSONObject response) throws Exception {
        // Parse errors are logged, then rethrown unchanged.
        try {
            return new VKList<>(response.getJSONObject("response"), Good.PARSER);
        } catch (Exception e) {
            L.error(e);
            throw e;
        }
    }
}
