/*
 * Forwards catalog bind and unbind events to a CatalogAnalyticsHelper. It acts only on profile
 * blocks and ignores every other block type in both directions.
 */
package com.vk.catalog2.core.analytics;

import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.blocks.UIBlockProfile;

public final class AnalyticsBindListener implements CatalogBindListener {
    private final CatalogAnalyticsHelper analyticsHelper;

    public AnalyticsBindListener(CatalogAnalyticsHelper analyticsHelper) {
        this.analyticsHelper = analyticsHelper;
    }

    @Override // com.vk.catalog2.core.analytics.CatalogBindListener
    public void onBind(UIBlock block) {
        // On bind, the block's profile is added and the block is registered. Unbind only removes
        // the block and makes no matching profile call.
        if (block instanceof UIBlockProfile) {
            this.analyticsHelper.addProfile(((UIBlockProfile) block).getProfile());
            this.analyticsHelper.addBlock((UIBlockProfile) block);
        }
    }

    @Override // com.vk.catalog2.core.analytics.CatalogBindListener
    public void onUnbind(UIBlock block) {
        if (block instanceof UIBlockProfile) {
            this.analyticsHelper.removeBlock((UIBlockProfile) block);
        }
    }
}
