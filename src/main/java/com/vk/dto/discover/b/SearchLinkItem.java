/*
 * A recycler row for a link result with view type 4, exposing only the URL it was given.
 */
package com.vk.dto.discover.b;

import com.vk.common.i.RecyclerItem;

public final class SearchLinkItem extends RecyclerItem {
    private final String url;

    public SearchLinkItem(String url, String name, String description) {
        this.url = url;
    }

    @Override
    public int getItemType() {
        return 4;
    }

    public final String getUrl() {
        return this.url;
    }
}
