/*
 * Numbers the double and triple stacked slider view types 1 and 2 by ordinal; every other view
 * type maps to 0.
 */
package com.vk.catalog2.core.ui.offsets;

import com.vk.catalog2.core.api.dto.CatalogViewType;

public final class DoubleTripleSliderMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[CatalogViewType.values().length];

    static {
        $EnumSwitchMapping$0[CatalogViewType.DOUBLE_STACKED_SLIDER.ordinal()] = 1;
        $EnumSwitchMapping$0[CatalogViewType.TRIPLE_STACKED_SLIDER.ordinal()] = 2;
    }
}
