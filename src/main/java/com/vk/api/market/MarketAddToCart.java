/*
 * Request that adds an item to a group's cart, answered with a boolean.
 */
package com.vk.api.market;

import com.vk.api.base.BooleanApiRequest;

/** Добавляет товар в корзину. */
public final class MarketAddToCart extends BooleanApiRequest {
    public MarketAddToCart(int group_id, int item_id, int count, String access_key) {
        super("market.addToCart");
        putIntParam("group_id", group_id);
        putIntParam("item_id", item_id);
        // The count argument is sent under the name quantity.
        putIntParam("quantity", count);
        // access_key is omitted entirely when it is null.
        if (access_key != null) {
            putParam("access_key", access_key);
        }
    }
}
