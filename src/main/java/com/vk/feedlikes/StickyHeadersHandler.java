/*
 * Operations a list host calls on a filter header view: theming, resetting, scroll syncing and
 * testing positions.
 */
package com.vk.feedlikes;

import android.view.View;

import com.vk.core.ui.themes.VKTheme;

public interface StickyHeadersHandler {
    void applyTheme(View view, VKTheme theme);

    boolean isFilterHeader(int position);

    void resetFilterView(View view);

    void updateFilterScroll(View view);
}
