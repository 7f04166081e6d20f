/*
 * Asks account.getBalance with extended=1 and returns the votes integer from the response object.
 */
package com.vk.api.account;

import com.vk.api.base.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountGetBalance extends ApiRequest<Integer> {

    @Override
    public Integer parse(JSONObject response) throws JSONException, NullPointerException {
        // A missing response object or votes field throws to the caller rather than giving a
        // default.
        JSONObject rsp = response.getJSONObject("response");
        return rsp.getInt("votes");
    }

    public AccountGetBalance() {
        super("account.getBalance");
        putIntParam("extended", 1);
    }
}
