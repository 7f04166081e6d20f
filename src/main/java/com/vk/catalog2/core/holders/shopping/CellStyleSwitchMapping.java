/*
 * Two identical lookup tables indexed by CellStyleType ordinal, giving case number 1 for COMPACT,
 * 2 for DETAILED and 3 for DETAILED_BIG. The entries are set by enum name rather than by
 * declaration order, so reordering CellStyleType does not change them.
 */
package com.vk.catalog2.core.holders.shopping;

public final class CellStyleSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[CellStyleType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[CellStyleType.COMPACT.ordinal()] = 1;
        $EnumSwitchMapping$0[CellStyleType.DETAILED.ordinal()] = 2;
        $EnumSwitchMapping$0[CellStyleType.DETAILED_BIG.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[CellStyleType.values().length];
        $EnumSwitchMapping$1[CellStyleType.COMPACT.ordinal()] = 1;
        $EnumSwitchMapping$1[CellStyleType.DETAILED.ordinal()] = 2;
        $EnumSwitchMapping$1[CellStyleType.DETAILED_BIG.ordinal()] = 3;
    }
}
