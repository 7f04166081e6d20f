package com.vk.catalog2.core.analytics.g;

import com.vk.core.ui.tracking.events.UiItemClicked;
import com.vk.dto.tags.TagLink;
import com.vk.stat.scheme.SchemeStat;

public final class CatalogUIClickTracker {
    /**
     * Sends a click at the position only when the tag maps to an event item; others are dropped.
     */
    public final void trackClick(int position, TagLink tagLink) {
        SchemeStat.EventItem item = CatalogUITrackingUtils.INSTANCE.toEventItem(tagLink);
        if (item != null) {
            UiItemClicked.Companion.create(SchemeStat.EventScreen.SHOPPING_CENTER, item, position).send();
        }
    }
}
