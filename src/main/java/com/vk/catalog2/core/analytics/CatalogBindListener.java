/*
 * Callback contract that is notified when a catalog UI block is bound or unbound; the nested
 * helper offers a bind that does nothing.
 */
package com.vk.catalog2.core.analytics;

import com.vk.catalog2.core.blocks.UIBlock;

public interface CatalogBindListener {

    // Default (empty) body of onBind
    public static final class CatalogBindListenerUtils {
        public static void onBind(CatalogBindListener listener, UIBlock block) {
        }
    }

    void onBind(UIBlock block);

    void onUnbind(UIBlock block);
}
