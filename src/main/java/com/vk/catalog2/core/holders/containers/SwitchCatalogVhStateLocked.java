/*
 * Singleton state that reports itself as locked. Like the other state singletons, it passes null
 * to the base constructor and prints a simple name.
 */
package com.vk.catalog2.core.holders.containers;

import com.vk.core.extensions.GeneralFunctions;

public final class SwitchCatalogVhStateLocked extends SwitchCatalogVhStateBase {
    public static final SwitchCatalogVhStateLocked INSTANCE = new SwitchCatalogVhStateLocked();

    private SwitchCatalogVhStateLocked() {
        super(null);
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public String toString() {
        return GeneralFunctions.toSimpleString(this);
    }
}
