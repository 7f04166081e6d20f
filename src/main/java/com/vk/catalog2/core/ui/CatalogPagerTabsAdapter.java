/*
 * Marker interface with no methods; implementers gain only the type.
 */
package com.vk.catalog2.core.ui;

public interface CatalogPagerTabsAdapter {
}
