/*
 * Contract for reporting a named analytics event with a list of string values.
 */
package com.vk.catalog2.core.analytics;

import java.util.List;

public interface CatalogAnalytics {
    void trackEvent(String name, List<String> values);
}
