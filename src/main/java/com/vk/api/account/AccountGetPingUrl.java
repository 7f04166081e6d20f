/*
 * Reads ping settings from account.getPingUrl: an enabled flag and, only when it is enabled, an
 * endpoint and an interval. When disabled, the endpoint stays null and the interval stays 0.
 */
package com.vk.api.account;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class AccountGetPingUrl extends ApiRequest<AccountGetPingUrl.Result> {

    public static class Result {
        public boolean enabled;
        public String endpoint;
        public long timeIntervalMs;
    }

    public AccountGetPingUrl() {
        super("account.getPingUrl");
    }

    @Override
    public Result parse(JSONObject response) throws Exception {
        JSONObject result = response.getJSONObject("response");
        Result r = new Result();
        r.enabled = result.optBoolean("is_enabled");
        if (r.enabled) {
            r.endpoint = result.getString("endpoint");
            // The 1000L multiplier forces long arithmetic, so a time_interval of 30 becomes 30000
            // ms without int overflow.
            r.timeIntervalMs = result.getInt("time_interval") * 1000L;
        }
        return r;
    }
}
