/*
 * Adapter that feeds a DynamicGridLayout from a fixed list of link items, each of which is either
 * an image item or a video item. createViewHolder borrows a holder from one of two pools, chosen
 * by item kind, and releaseViewHolder returns it to the matching pool. bindViewHolder casts the
 * holder to the kind that matches the item at that position, so the grid must pair each position's
 * holder with that position's item.
 */
package com.vk.catalog2.core.holders.shopping;

import android.view.ViewGroup;

import com.vk.catalog2.core.api.dto.layout.GridLayout;
import com.vk.catalog2.core.ui.view.DynamicGridLayout;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

final class BaseLinkGridAdapter implements DynamicGridLayout.Adapter {
    private final GridLayout layout;
    private final List<BaseLinkGridItem> items;
    private final String title;
    private final BaseLinkGridHolderPool<BaseLinkGridImageViewHolder> compactHolders;
    private final BaseLinkGridHolderPool<BaseLinkGridVideoViewHolder> detailedHolders;
    /**
     * Added to each position to form the index passed to holders. For example, offset 4 and
     * position 2 give index 6.
     */
    private final int indexOffset;

    public BaseLinkGridAdapter(
            GridLayout gridLayout,
            List<? extends BaseLinkGridItem> items,
            String title,
            BaseLinkGridHolderPool<BaseLinkGridImageViewHolder> compactHolders,
            BaseLinkGridHolderPool<BaseLinkGridVideoViewHolder> detailedHolders,
            int indexOffset
    ) {
        this.layout = gridLayout;
        this.items = (List<BaseLinkGridItem>) items;
        this.title = title;
        this.compactHolders = compactHolders;
        this.detailedHolders = detailedHolders;
        this.indexOffset = indexOffset;
    }

    @Override
    public GridLayout getLayout() {
        return layout;
    }

    @Override
    public DynamicGridLayout.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The view type is used as an index into items, so it must be a valid item position.
        BaseLinkGridItem item = items.get(viewType);
        DynamicGridLayout.ViewHolder viewHolder;
        if (item instanceof BaseLinkGridImageItem) {
            viewHolder = compactHolders.acquire(parent);
        } else if (item instanceof BaseLinkGridVideoItem) {
            viewHolder = detailedHolders.acquire(parent);
        } else {
            // An item that is neither an image nor a video cannot get a holder, and this throws.
            throw new NoWhenBranchMatchedException();
        }
        return viewHolder;
    }

    @Override
    public void releaseViewHolder(DynamicGridLayout.ViewHolder viewHolder) {
        // A holder of neither pooled type is dropped without being returned to any pool.
        if (viewHolder instanceof BaseLinkGridImageViewHolder) {
            compactHolders.release((BaseLinkGridImageViewHolder) viewHolder);
        } else if (viewHolder instanceof BaseLinkGridVideoViewHolder) {
            detailedHolders.release((BaseLinkGridVideoViewHolder) viewHolder);
        }
    }

    @Override
    public void bindViewHolder(DynamicGridLayout.ViewHolder viewHolder, int position) {
        BaseLinkGridItem item = items.get(position);
        if (item instanceof BaseLinkGridImageItem) {
            ((BaseLinkGridImageViewHolder) viewHolder).bind(item.getContentId(), item.getTagLink(), item.getOwner(), title, indexOffset + position);
        } else if (item instanceof BaseLinkGridVideoItem) {
            ((BaseLinkGridVideoViewHolder) viewHolder).bind(item.getContentId(), item.getTagLink(), ((BaseLinkGridVideoItem) item).getVideoFile(), item.getOwner(), title, indexOffset + position);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
