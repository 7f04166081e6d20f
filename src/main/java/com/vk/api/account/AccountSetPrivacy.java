/*
 * Sets one privacy key to one value through account.setPrivacy, yielding a boolean result.
 */
package com.vk.api.account;

import com.vk.api.base.BooleanApiRequest;

public class AccountSetPrivacy extends BooleanApiRequest {

    public AccountSetPrivacy(String key, String value) {
        super("account.setPrivacy");
        putParam("key", key);
        putParam("value", value);
    }
}
