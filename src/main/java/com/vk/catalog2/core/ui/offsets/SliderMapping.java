/*
 * Numbers the slider and large slider view types 1 and 2 by ordinal; other view types stay 0 in
 * the table.
 */
package com.vk.catalog2.core.ui.offsets;

import com.vk.catalog2.core.api.dto.CatalogViewType;

public final class SliderMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[CatalogViewType.values().length];

    static {
        $EnumSwitchMapping$0[CatalogViewType.SLIDER.ordinal()] = 1;
        $EnumSwitchMapping$0[CatalogViewType.LARGE_SLIDER.ordinal()] = 2;
    }
}
