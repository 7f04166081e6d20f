/*
 * A recycler row for one user in search results, carrying the profile, a display name and a status
 * line, with view type 0. SearchProfileListItem collects these rows into titled lists.
 */
package com.vk.dto.discover.b;

import com.vk.common.i.RecyclerItem;
import com.vk.dto.user.UserProfile;

public final class SearchProfileItem extends RecyclerItem {
    private final String name;
    private final UserProfile profile;
    /**
     * Unlike name and profile, status is not final, but nothing here reassigns it after
     * construction.
     */
    private String status;

    public SearchProfileItem(UserProfile profile, String name, String status) {
        this.profile = profile;
        this.name = name;
        this.status = status;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public final String getName() {
        return this.name;
    }

    public final String getStatus() {
        return this.status;
    }

    public final UserProfile getProfile() {
        return this.profile;
    }
}
