/*
 * A recycler row that groups app items into a single game list and reports view type 7.
 */
package com.vk.dto.discover.b;

import com.vk.common.i.RecyclerItem;

import java.util.List;

public final class SearchGameListItem extends RecyclerItem {
    private final List<SearchAppItem> games;

    public SearchGameListItem(List<SearchAppItem> games) {
        // The list is stored by reference, so changes the caller makes later show through
        // getGames().
        this.games = games;
    }

    @Override
    public int getItemType() {
        return 7;
    }

    public final List<SearchAppItem> getGames() {
        return this.games;
    }
}
