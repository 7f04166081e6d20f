/*
 * Looks up UiControl ordinals as small case numbers: MENTION gives 1, HASHTAG gives 2, and every
 * other constant stays 0.
 */
package com.vk.attachpicker.stickers.text.delegates;

// Maps UiControl values to switch case indices
public final class UiControlSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[TextDialogClickableDelegate.UiControl.values().length];

    static {
        $EnumSwitchMapping$0[TextDialogClickableDelegate.UiControl.MENTION.ordinal()] = 1;
        $EnumSwitchMapping$0[TextDialogClickableDelegate.UiControl.HASHTAG.ordinal()] = 2;
    }
}
