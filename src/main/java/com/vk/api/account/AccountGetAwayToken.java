/*
 * Builds an account.getAwayToken request that carries the advertising id and, when it can be read,
 * the device id. The reply is parsed into a status flag and an away token.
 */
package com.vk.api.account;

import android.annotation.SuppressLint;

import com.vk.api.base.ApiConfig;
import com.vk.api.base.ApiRequest;
import com.vk.dto.account.AccountGetAwayResponse;

import org.json.JSONObject;

@SuppressLint("MissingPermission")
public final class AccountGetAwayToken extends ApiRequest<AccountGetAwayResponse> {

    @Override
    public AccountGetAwayResponse parse(JSONObject response) throws Exception {
        JSONObject result = response.getJSONObject("response");
        Boolean status = result != null ? result.optBoolean("status") : null;
        String awayToken = result != null ? result.optString("away_token") : null;
        return new AccountGetAwayResponse(status, awayToken);
    }

    public AccountGetAwayToken(String advertisingId) {
        super("account.getAwayToken");
        putParam("android_advertising_id", advertisingId);
        // Any Throwable from reading the device id is caught, so the request is still built, just
        // without android_device_id.
        try {
            putParam("android_device_id", ApiConfig.provider.getDeviceId());
        } catch (Throwable ignore) {
            // The device id is optional.
        }
    }
}
