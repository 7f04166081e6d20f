/*
 * Requests account.getHelpHints and passes the response object to Hints. optJSONObject gives null
 * rather than throwing when response is missing.
 */
package com.vk.api.account;

import com.vk.api.base.ApiRequest;
import com.vk.dto.hints.Hints;

import org.json.JSONObject;

public final class AccountGetHelpHints extends ApiRequest<Hints> {
    public AccountGetHelpHints() {
        super("account.getHelpHints");
    }

    @Override
    public Hints parse(JSONObject response) {
        return new Hints(response.optJSONObject("response"));
    }
}
