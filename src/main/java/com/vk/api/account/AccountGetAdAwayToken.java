/*
 * Requests account.getAdAwayToken with no parameters and wraps the m_puad string and its
 * m_puad_expire number in an AccountGetAdAwayTokenResponse.
 */
package com.vk.api.account;

import com.vk.api.base.ApiRequest;
import com.vk.dto.account.AccountGetAdAwayTokenResponse;

import org.json.JSONObject;

public final class AccountGetAdAwayToken extends ApiRequest<AccountGetAdAwayTokenResponse> {

    @Override
    public AccountGetAdAwayTokenResponse parse(JSONObject response) throws Exception {
        // Only the outer response object is required; a missing field becomes an empty string or 0
        // instead of an error.
        JSONObject responseNode = response.getJSONObject("response");
        String puad = responseNode.optString("m_puad");
        int puadExpired = responseNode.optInt("m_puad_expire");
        return new AccountGetAdAwayTokenResponse(puad, puadExpired);
    }

    public AccountGetAdAwayToken() {
        super("account.getAdAwayToken");
    }
}
