/*
 * Request that removes a comment identified by owner_id and comment_id, with a boolean result.
 */
package com.vk.api.market;

import com.vk.api.base.BooleanApiRequest;

/**
 * Удаляет комментарий к товару.
 */
public class MarketDeleteComment extends BooleanApiRequest {
    public MarketDeleteComment(int owner_id, int comment_id) {
        super("market.deleteComment");
        putIntParam("owner_id", owner_id);
        putIntParam("comment_id", comment_id);
    }
}
