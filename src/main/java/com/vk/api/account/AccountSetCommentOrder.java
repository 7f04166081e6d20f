/*
 * Sends account.setCommentOrder with the given order string and yields a boolean result.
 */
package com.vk.api.account;

import com.vk.api.base.BooleanApiRequest;

public class AccountSetCommentOrder extends BooleanApiRequest {

    public AccountSetCommentOrder(String order) {
        super("account.setCommentOrder");
        putParam("order", order);
    }

}
