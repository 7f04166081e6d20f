/*
 * Viewed-time checker for a catalog RecyclerView. It resolves each view holder to the position
 * record of the block it shows, through a shared UIBlockPositionIndex, and reports via a
 * CatalogUiTimeListener.
 */
package com.vk.catalog2.core.analytics.g;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.catalog2.core.analytics.UIBlockPositionIndex;
import com.vk.catalog2.core.analytics.UIBlockPositionRecord;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.ui.CatalogRecyclerViewHolder;
import com.vk.core.ui.tracking.events.viewed.time.UiViewedTimeChecker;

public final class CatalogUiScreenTimeTracker extends UiViewedTimeChecker {
    private final UIBlockPositionIndex positionIndex;

    public CatalogUiScreenTimeTracker(RecyclerView recyclerView, UIBlockPositionIndex positionIndex) {
        super(recyclerView, new CatalogUiTimeListener());
        this.positionIndex = positionIndex;
    }

    @Override // com.vk.core.ui.tracking.events.viewed.time.UiViewedTimeChecker
    protected UIBlockPositionRecord getRecord(RecyclerView.ViewHolder viewHolder) {
        UIBlock block;
        // Returns null for holders of other types and for catalog holders without a block; it is
        // also null when the index has no record for the block's id.
        if (!(viewHolder instanceof CatalogRecyclerViewHolder) || (block = ((CatalogRecyclerViewHolder) viewHolder).getBlock()) == null) {
            return null;
        }
        return this.positionIndex.getRecord(block);
    }
}
