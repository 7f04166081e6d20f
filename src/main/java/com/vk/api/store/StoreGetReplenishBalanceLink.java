package com.vk.api.store;

import com.vk.api.base.ApiRequest;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Result type is Unit, with no parameters: the reply's content is not used.
 */
public final class StoreGetReplenishBalanceLink extends ApiRequest<Unit> {
    public StoreGetReplenishBalanceLink() {
        super("store.getReplenishBalanceLink");
    }

    @Override
    public Unit parse(JSONObject response) {
        return Unit.INSTANCE;
    }
}
