/*
 * Sends account.showHelpHint for one hint id and yields a boolean result.
 */
package com.vk.api.account;

import com.vk.api.base.BooleanApiRequest;

public final class AccountShowHelpHint extends BooleanApiRequest {
    public AccountShowHelpHint(String hintId) {
        super("account.showHelpHint");
        putParam("hint_id", hintId);
    }
}
