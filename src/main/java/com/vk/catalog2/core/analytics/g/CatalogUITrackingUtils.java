/*
 * Converts a tag link into a stats event item. It maps the target's content type to an item type
 * and carries over the item and owner ids.
 */
package com.vk.catalog2.core.analytics.g;

import com.vk.dto.tags.TagLink;
import com.vk.dto.tags.Target;
import com.vk.stat.scheme.SchemeStat;

public final class CatalogUITrackingUtils {
    public static final CatalogUITrackingUtils INSTANCE = new CatalogUITrackingUtils();

    private CatalogUITrackingUtils() {
    }

    /**
     * Returns null when the link has no target or when the content type is not photo, wall,
     * article or story. A wall target is reported as a post.
     */
    public final SchemeStat.EventItem toEventItem(TagLink tagLink) {
        SchemeStat.EventItem.Type type;
        SchemeStat.EventItem eventItem = null;
        Target target = tagLink.getTarget();
        if (target == null) {
            return null;
        }
        switch (target.getContentType()) {
            case PHOTO:
                type = SchemeStat.EventItem.Type.PHOTO;
                break;
            case WALL:
                type = SchemeStat.EventItem.Type.POST;
                break;
            case ARTICLE:
                type = SchemeStat.EventItem.Type.ARTICLE;
                break;
            case STORY:
                type = SchemeStat.EventItem.Type.STORY;
                break;
            default:
                type = null;
                break;
        }
        if (type != null) {
            // The item id is passed before the owner id.
            eventItem = new SchemeStat.EventItem(type, Integer.valueOf(target.getItemId()), Integer.valueOf(target.getOwnerId()));
        }
        return eventItem;
    }
}
