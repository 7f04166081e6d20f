/*
 * An immutable recycler row for one application in search results. The constructor stores the app,
 * the game flag and the title and subtitle text. It also derives a type string from the flag,
 * which a getter exposes alongside the fixed view type.
 */
package com.vk.dto.discover.b;

import com.vk.common.i.RecyclerItem;
import com.vk.dto.common.data.ApiApplication;

public final class SearchAppItem extends RecyclerItem {
    private final ApiApplication app;
    private final boolean game;
    private final String subtitle;
    private final String title;
    private final String type;

    public SearchAppItem(ApiApplication app, boolean game, String title, String subtitle) {
        this.app = app;
        this.game = game;
        this.title = title;
        this.subtitle = subtitle;
        // type is "game" when game is true and "vk_app" otherwise; it is fixed at construction, so
        // it always agrees with isGame().
        this.type = this.game ? "game" : "vk_app";
    }

    @Override
    public int getItemType() {
        // View type 9 sets this row apart from the other search rows, which return 0, 1, 4, 5, 7
        // and 10.
        return 9;
    }

    public final ApiApplication getApp() {
        return this.app;
    }

    public final String getType() {
        return this.type;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final boolean isGame() {
        return this.game;
    }
}
