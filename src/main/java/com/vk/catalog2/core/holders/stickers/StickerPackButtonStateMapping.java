/*
 * Gives four sticker-pack button states the case numbers 1 to 4, indexed by each state's ordinal,
 * so switch code can branch on a small int; any state not listed keeps 0.
 */
package com.vk.catalog2.core.holders.stickers;

public final class StickerPackButtonStateMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[StickerPackVerticalListItemVh.ButtonState.values().length];

    static {
        $EnumSwitchMapping$0[StickerPackVerticalListItemVh.ButtonState.ADDED.ordinal()] = 1;
        $EnumSwitchMapping$0[StickerPackVerticalListItemVh.ButtonState.CAN_BUY.ordinal()] = 2;
        $EnumSwitchMapping$0[StickerPackVerticalListItemVh.ButtonState.CAN_GET_FREE.ordinal()] = 3;
        $EnumSwitchMapping$0[StickerPackVerticalListItemVh.ButtonState.CAN_GET_FREE_BY_GIFT.ordinal()] = 4;
    }
}
