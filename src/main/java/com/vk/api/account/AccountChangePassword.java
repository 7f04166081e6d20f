/*
 * Sends the old and new passwords to account.changePassword and turns the reply into a Result
 * holding a token and a secret.
 */
package com.vk.api.account;

import com.vk.api.base.ApiRequest;
import com.vk.log.L;

import org.json.JSONObject;

public class AccountChangePassword extends ApiRequest<AccountChangePassword.Result> {

    public static class Result {
        public String token;
        public String secret;
    }

    public AccountChangePassword(String oldPassword, String newPassword) {
        super("account.changePassword");
        putParam("old_password", oldPassword);
        putParam("new_password", newPassword);
    }

    @Override
    public Result parse(JSONObject response) {
        // The token is required and the secret is optional, so a missing secret gives an empty
        // string. Any parse failure is logged and returns null instead of throwing, so callers
        // must check for null.
        try {
            JSONObject result = response.getJSONObject("response");
            AccountChangePassword.Result r = new AccountChangePassword.Result();
            r.token = result.getString("token");
            r.secret = result.optString("secret");
            return r;
        } catch (Exception e) {
            L.e("vk", e);
            return null;
        }
    }
}
