/*
 * Singleton state that overrides only toString, so its lock flag and all other behaviour come from
 * SwitchCatalogVhStateBase.
 */
package com.vk.catalog2.core.holders.containers;

import com.vk.core.extensions.GeneralFunctions;

public final class SwitchCatalogVhStateUnlocked extends SwitchCatalogVhStateBase {
    public static final SwitchCatalogVhStateUnlocked INSTANCE = new SwitchCatalogVhStateUnlocked();

    private SwitchCatalogVhStateUnlocked() {
        super(null);
    }

    @Override
    public String toString() {
        return GeneralFunctions.toSimpleString(this);
    }
}
