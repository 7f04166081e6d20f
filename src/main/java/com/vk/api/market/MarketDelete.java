/*
 * Request that removes an item identified by owner_id and item_id, with a boolean result. The
 * class is not final, so it can be extended.
 */
package com.vk.api.market;

import com.vk.api.base.BooleanApiRequest;

/** Удаляет товар. */
public class MarketDelete extends BooleanApiRequest {
    public MarketDelete(int owner_id, int item_id) {
        super("market.delete");
        putIntParam("owner_id", owner_id);
        putIntParam("item_id", item_id);
    }
}
