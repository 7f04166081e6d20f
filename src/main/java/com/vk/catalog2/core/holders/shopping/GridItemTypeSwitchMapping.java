/*
 * Lookup table from GridItemType ordinal to case number: 1 for DETAILED, 2 for COMPACT and 3 for
 * UNKNOWN. Any other value stays 0.
 */
package com.vk.catalog2.core.holders.shopping;

import com.vk.catalog2.core.api.dto.layout.GridItemType;

public final class GridItemTypeSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[GridItemType.values().length];

    static {
        $EnumSwitchMapping$0[GridItemType.DETAILED.ordinal()] = 1;
        $EnumSwitchMapping$0[GridItemType.COMPACT.ordinal()] = 2;
        $EnumSwitchMapping$0[GridItemType.UNKNOWN.ordinal()] = 3;
    }
}
