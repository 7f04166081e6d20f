/*
 * Request that places an order from the cart of the given group, answered with a boolean. Only
 * group_id is sent.
 */
package com.vk.api.market;

import com.vk.api.base.BooleanApiRequest;

/** Создает заказ товаров из корзины. */
public final class MarketCreateOrder extends BooleanApiRequest {
    public MarketCreateOrder(int group_id) {
        super("market.createOrder");
        putIntParam("group_id", group_id);
    }
}
