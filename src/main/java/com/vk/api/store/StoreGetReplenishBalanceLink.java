package com.vk.api.store;

import com.vk.api.base.ApiRequest;

import kotlin.Unit;

/**
 * Result type is Unit, with no parameters and no parse override in this class.
 */
public final class StoreGetReplenishBalanceLink extends ApiRequest<Unit> {
    public StoreGetReplenishBalanceLink() {
        super("store.getReplenishBalanceLink");
    }
}
