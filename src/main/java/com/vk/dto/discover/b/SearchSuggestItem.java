/*
 * A recycler row for a single suggested query text, with view type 5.
 */
package com.vk.dto.discover.b;

import com.vk.common.i.RecyclerItem;

public final class SearchSuggestItem extends RecyclerItem {
    private final String text;

    public SearchSuggestItem(String sgText) {
        this.text = sgText;
    }

    @Override
    public int getItemType() {
        return 5;
    }

    public final String getText() {
        return this.text;
    }
}
