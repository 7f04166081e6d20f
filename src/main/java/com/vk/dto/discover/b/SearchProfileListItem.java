/*
 * A recycler row holding a titled list of profile rows, with view type 1.
 */
package com.vk.dto.discover.b;

import com.vk.common.i.RecyclerItem;

import java.util.List;

public final class SearchProfileListItem extends RecyclerItem {
    private List<SearchProfileItem> profiles;
    private String title;

    public SearchProfileListItem(List<SearchProfileItem> users, String title) {
        // The users list is kept by reference, so the caller's list and this row share the same
        // contents.
        this.profiles = users;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public final String getTitle() {
        return this.title;
    }

    public final List<SearchProfileItem> getProfiles() {
        return this.profiles;
    }
}
