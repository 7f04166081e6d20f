/*
 * Boolean statEvents.add request that passes the caller's event string unchanged as events.
 */
package com.vk.api.stats;

import com.vk.api.base.BooleanApiRequest;

public final class StatEventsAdd extends BooleanApiRequest {
    public StatEventsAdd(String eventArr) {
        super("statEvents.add");
        putParam("events", eventArr);
    }
}
