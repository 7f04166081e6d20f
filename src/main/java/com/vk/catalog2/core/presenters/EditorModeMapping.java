/*
 * Gives the three listed editor modes the case numbers 1 to 3 by ordinal; any other mode keeps 0
 * in the table.
 */
package com.vk.catalog2.core.presenters;

import com.vk.catalog2.core.util.EditorMode;

public final class EditorModeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[EditorMode.values().length];

    static {
        $EnumSwitchMapping$0[EditorMode.EDITOR_MODE_ENABLE.ordinal()] = 1;
        $EnumSwitchMapping$0[EditorMode.APPLY_DIFF.ordinal()] = 2;
        $EnumSwitchMapping$0[EditorMode.DISCARD_DIFF.ordinal()] = 3;
    }
}
