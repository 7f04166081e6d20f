/*
 * Holds two tables indexed by the ordinals of catalog view types. The first numbers the list,
 * large list and two video-ratio synthetic types 1 to 4. The second numbers horizontal buttons and
 * the upload and create-album actions 1 to 3, and unlisted types stay 0 in both.
 */
package com.vk.catalog2.core.ui.offsets;

import com.vk.catalog2.core.api.dto.CatalogViewType;

public final class ListViewTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[CatalogViewType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[CatalogViewType.LIST.ordinal()] = 1;
        $EnumSwitchMapping$0[CatalogViewType.LARGE_LIST.ordinal()] = 2;
        $EnumSwitchMapping$0[CatalogViewType.SYNTHETIC_VIDEO_VIDEOS_RATIO_1_1.ordinal()] = 3;
        $EnumSwitchMapping$0[CatalogViewType.SYNTHETIC_VIDEO_VIDEOS_RATIO_4_5.ordinal()] = 4;
        $EnumSwitchMapping$1 = new int[CatalogViewType.values().length];
        $EnumSwitchMapping$1[CatalogViewType.BUTTONS_HORIZONTAL.ordinal()] = 1;
        $EnumSwitchMapping$1[CatalogViewType.SYNTHETIC_ACTION_UPLOAD_VIDEO.ordinal()] = 2;
        $EnumSwitchMapping$1[CatalogViewType.SYNTHETIC_ACTION_CREATE_ALBUM.ordinal()] = 3;
    }
}
