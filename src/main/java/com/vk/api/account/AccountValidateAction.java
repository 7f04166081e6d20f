/*
 * Confirms or declines an action hash through account.validateAction, sending the flag as the
 * string 1 or 0.
 */
package com.vk.api.account;

import com.vk.api.base.BooleanApiRequest;

public class AccountValidateAction extends BooleanApiRequest {
    public AccountValidateAction(String hash, boolean confirm) {
        super("account.validateAction");
        putParam("confirm", confirm ? "1" : "0");
        putParam("hash", hash);
    }
}
