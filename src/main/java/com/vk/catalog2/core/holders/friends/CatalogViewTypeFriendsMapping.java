/*
 * Two lookup tables indexed by CatalogViewType ordinal. Both give 1 for
 * SYNTHETIC_ACTION_ADD_FRIEND and 2 for SYNTHETIC_ACTION_SCAN_QR, so a switch can branch on small
 * case numbers.
 */
package com.vk.catalog2.core.holders.friends;

import com.vk.catalog2.core.api.dto.CatalogViewType;

public final class CatalogViewTypeFriendsMapping {
    /**
     * Every other view type keeps the array default of 0, which matches no case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CatalogViewType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[CatalogViewType.SYNTHETIC_ACTION_ADD_FRIEND.ordinal()] = 1;
        $EnumSwitchMapping$0[CatalogViewType.SYNTHETIC_ACTION_SCAN_QR.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[CatalogViewType.values().length];
        $EnumSwitchMapping$1[CatalogViewType.SYNTHETIC_ACTION_ADD_FRIEND.ordinal()] = 1;
        $EnumSwitchMapping$1[CatalogViewType.SYNTHETIC_ACTION_SCAN_QR.ordinal()] = 2;
    }
}
