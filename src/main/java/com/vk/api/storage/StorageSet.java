/*
 * Boolean storage.set request that stores a value under a key.
 */
package com.vk.api.storage;

import com.vk.api.base.BooleanApiRequest;

public final class StorageSet extends BooleanApiRequest {
    public StorageSet(String key, String value, int version, boolean ns) {
        super("storage.set");
        putParam("key", key);
        putParam("value", value);
        // The version argument is sent as app_id.
        putIntParam("app_id", version);
        // ns becomes global, 1 for true and 0 for false.
        putIntParam("global", ns ? 1 : 0);
    }
}
