/*
 * Bans or unbans one owner id, choosing account.ban or account.unban from the flag. A response of
 * 1 reads as true; any other value, or a missing field, reads as false.
 */
package com.vk.api.account;

import com.vk.api.base.BooleanApiRequest;

import org.json.JSONObject;

public final class AccountBan extends BooleanApiRequest {

    public AccountBan(int ownerId, boolean ban) {
        super(ban ? "account.ban" : "account.unban");
        putIntParam("owner_id", ownerId);
    }

    @Override
    public Boolean parse(JSONObject response) {
        return (response.optInt("response") == 1) ? true : false;
    }
}
