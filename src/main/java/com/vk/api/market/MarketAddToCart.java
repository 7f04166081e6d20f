package com.vk.api.market;

import com.vk.api.base.BooleanApiRequest;

/** Добавляет товар в корзину. */
public final class MarketAddToCart extends BooleanApiRequest {
    /**
     * The item count goes out under the "quantity" key.
     */
    public MarketAddToCart(int group_id, int item_id, int count, String access_key) {
        super("market.addToCart");
        addIntParam("group_id", group_id);
        addIntParam("item_id", item_id);
        addIntParam("quantity", count);
        // access_key is sent only when present.
        if (access_key != null) {
            addStringParam("access_key", access_key);
        }
    }
}
