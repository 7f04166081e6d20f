/*
 * Requests account.getCounters with no parameters, typed to return a raw JSONObject.
 */
package com.vk.api.account;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class AccountGetCounters extends ApiRequest<JSONObject> {
    public AccountGetCounters() {
        super("account.getCounters");
    }
}
