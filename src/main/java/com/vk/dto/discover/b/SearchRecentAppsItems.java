/*
 * A recycler row holding recently used app items with view type 10; the same item type also fills
 * SearchGameListItem.
 */
package com.vk.dto.discover.b;

import com.vk.common.i.RecyclerItem;

import java.util.List;

public final class SearchRecentAppsItems extends RecyclerItem {
    private final List<SearchAppItem> apps;

    public SearchRecentAppsItems(List<SearchAppItem> items) {
        this.apps = items;
    }

    @Override
    public int getItemType() {
        return 10;
    }

    public final List<SearchAppItem> getApps() {
        return this.apps;
    }
}
