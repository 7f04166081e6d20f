/*
 * stats.trackEvents request that wraps events in square brackets, so "a,b" is sent as "[a,b]".
 */
package com.vk.api.stats;

import com.vk.api.base.ApiRequest;

public final class StatsTrackEvents extends ApiRequest<Object> {
    public StatsTrackEvents(String events) {
        super("stats.trackEvents");
        putParam("events", '[' + events + ']');
    }
}
