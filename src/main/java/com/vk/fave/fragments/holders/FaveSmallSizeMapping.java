/*
 * Builds two identical lookup tables once, at class load, that map each FaveSmallSize ordinal to a
 * case number: SMALL to 1, BIG to 2, SQUARE to 3.
 */
package com.vk.fave.fragments.holders;

// Ordinal-to-case tables for switches over FaveSmallSize.
public final class FaveSmallSizeMapping {
    /**
     * Sized from values().length so every constant has a slot; a slot never assigned below stays
     * 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[FaveSmallSize.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[FaveSmallSize.SMALL.ordinal()] = 1;
        $EnumSwitchMapping$0[FaveSmallSize.BIG.ordinal()] = 2;
        $EnumSwitchMapping$0[FaveSmallSize.SQUARE.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[FaveSmallSize.values().length];
        $EnumSwitchMapping$1[FaveSmallSize.SMALL.ordinal()] = 1;
        $EnumSwitchMapping$1[FaveSmallSize.BIG.ordinal()] = 2;
        $EnumSwitchMapping$1[FaveSmallSize.SQUARE.ordinal()] = 3;
    }
}
