/*
 * Combines several CatalogBindListeners into one, so a single bind or unbind callback reaches each
 * of them.
 */
package com.vk.catalog2.core.analytics;

import com.vk.catalog2.core.blocks.UIBlock;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Fans each bind and unbind out to every listener, in list order.
 */
public final class CompositeCatalogBindListener implements CatalogBindListener {
    private final List<CatalogBindListener> listeners;

    public CompositeCatalogBindListener(CatalogBindListener... listeners) {
        // The varargs array is copied into a mutable list so that addListener can extend it later.
        // A listener passed twice is called twice.
        this.listeners = CollectionsKt.mutableListOf(listeners);
    }

    public final boolean addListener(CatalogBindListener listener) {
        // Appends at the end, so a listener added here runs after those given to the constructor.
        // Adding during a dispatch makes the running iterator throw
        // ConcurrentModificationException.
        return this.listeners.add(listener);
    }

    @Override // com.vk.catalog2.core.analytics.CatalogBindListener
    public void onBind(UIBlock block) {
        // A listener that throws stops the remaining listeners from seeing this block.
        Iterator<CatalogBindListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onBind(block);
        }
    }

    @Override // com.vk.catalog2.core.analytics.CatalogBindListener
    public void onUnbind(UIBlock block) {
        // The same ordering and early stop on an exception apply to unbind.
        Iterator<CatalogBindListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onUnbind(block);
        }
    }
}
