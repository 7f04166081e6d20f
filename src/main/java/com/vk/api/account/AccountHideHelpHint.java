/*
 * Sends account.hideHelpHint for one hint id and yields a boolean result.
 */
package com.vk.api.account;

import com.vk.api.base.BooleanApiRequest;

public final class AccountHideHelpHint extends BooleanApiRequest {
    public AccountHideHelpHint(String hintId) {
        super("account.hideHelpHint");
        putParam("hint_id", hintId);
    }
}
