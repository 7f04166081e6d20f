/*
 * Updates push settings through account.setPushSettings. It sends either one key and value pair or
 * a whole settings object as a JSON string.
 */
package com.vk.api.account;

import com.vk.api.base.BooleanApiRequest;

import org.json.JSONObject;

public final class AccountSetPushSettings extends BooleanApiRequest {
    public AccountSetPushSettings(String key, String value) {
        super("account.setPushSettings");
        putParam("key", key);
        putParam("value", value);
    }

    public AccountSetPushSettings(JSONObject settings) {
        super("account.setPushSettings");
        putParam("settings", settings.toString());
    }
}
