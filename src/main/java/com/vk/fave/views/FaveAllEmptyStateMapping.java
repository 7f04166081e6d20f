/*
 * Fills one table at class load so that the ordinals of NONE, EMPTY and EMPTY_TAG map to case
 * numbers 1, 2 and 3.
 */
package com.vk.fave.views;

// Ordinal-to-case table for switches over FaveAllEmptyState.
public final class FaveAllEmptyStateMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[FaveAllEmptyState.values().length];

    static {
        $EnumSwitchMapping$0[FaveAllEmptyState.NONE.ordinal()] = 1;
        $EnumSwitchMapping$0[FaveAllEmptyState.EMPTY.ordinal()] = 2;
        $EnumSwitchMapping$0[FaveAllEmptyState.EMPTY_TAG.ordinal()] = 3;
    }
}
