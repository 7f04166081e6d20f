/*
 * Singleton state value with a readable toString. It passes null to the shared base constructor
 * and adds no behaviour of its own.
 */
package com.vk.catalog2.core.holders.containers;

import com.vk.core.extensions.GeneralFunctions;

public final class SwitchCatalogVhState extends SwitchCatalogVhStateBase {
    public static final SwitchCatalogVhState INSTANCE = new SwitchCatalogVhState();

    private SwitchCatalogVhState() {
        super(null);
    }

    @Override
    public String toString() {
        return GeneralFunctions.toSimpleString(this);
    }
}
