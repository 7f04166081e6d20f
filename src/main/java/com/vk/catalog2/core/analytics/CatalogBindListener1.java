package com.vk.catalog2.core.analytics;

import com.vk.catalog2.core.blocks.UIBlock;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Fans each bind and unbind out to every listener, in list order.
 */
public final class CatalogBindListener1 implements CatalogBindListener {
    private final List<CatalogBindListener> listeners;

    public CatalogBindListener1(CatalogBindListener... catalogBindListenerArr) {
        this.listeners = CollectionsKt.mutableListOf(catalogBindListenerArr);
    }

    public final boolean addListener(CatalogBindListener catalogBindListener) {
        return this.listeners.add(catalogBindListener);
    }

    @Override // com.vk.catalog2.core.analytics.CatalogBindListener
    public void onBind(UIBlock uIBlock) {
        // A listener that throws stops the remaining listeners from seeing this block.
        Iterator<CatalogBindListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onBind(uIBlock);
        }
    }

    @Override // com.vk.catalog2.core.analytics.CatalogBindListener
    public void onUnbind(UIBlock uIBlock) {
        // The same ordering and early stop on an exception apply to unbind.
        Iterator<CatalogBindListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onUnbind(uIBlock);
        }
    }
}
