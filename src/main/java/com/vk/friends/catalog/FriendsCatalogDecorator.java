/*
 * Adds extra vertical spacing on top of the base catalog offsets for two cases. It looks up the
 * view's block and the block before it in the CatalogRecyclerAdapter wrapped by a
 * PaginatedRecyclerAdapter. A separator right after a users block shown as a suggestion list,
 * unread request or birthday list gets small spacing above it. A sort-modes action row gets medium
 * spacing below it. Any other adapter setup makes the method throw.
 */
package com.vk.friends.catalog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.catalog2.core.api.dto.CatalogDataType;
import com.vk.catalog2.core.api.dto.CatalogViewType;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter;
import com.vk.catalog2.core.ui.offsets.CatalogRecyclerVerticalOffsetsItemDecorator;
import com.vk.lists.PaginatedRecyclerAdapter;

public final class FriendsCatalogDecorator extends CatalogRecyclerVerticalOffsetsItemDecorator {
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The base offsets are set first, so the additions below add to them instead of replacing
        // them.
        super.getItemOffsets(rect, view, recyclerView, state);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof PaginatedRecyclerAdapter)) {
            adapter = null;
        }
        PaginatedRecyclerAdapter paginatedAdapter = (PaginatedRecyclerAdapter) adapter;
        RecyclerView.Adapter innerAdapter = paginatedAdapter != null ? paginatedAdapter.getInnerAdapter() : null;
        if (!(innerAdapter instanceof CatalogRecyclerAdapter)) {
            innerAdapter = null;
        }
        CatalogRecyclerAdapter catalogRecyclerAdapter = (CatalogRecyclerAdapter) innerAdapter;
        if (catalogRecyclerAdapter != null) {
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            UIBlock block = catalogRecyclerAdapter.getItemAt(childAdapterPosition);
            // Position 0 has no previous block, and a missing block leaves only the base offsets.
            if (childAdapterPosition != 0 && block != null) {
                UIBlock previousBlock = catalogRecyclerAdapter.getItemAt(childAdapterPosition - 1);
                // Both rules need a previous block, but the sort-modes rule checks nothing else
                // about it.
                if (previousBlock != null) {
                    if (block.getViewType() == CatalogViewType.SEPARATOR && previousBlock.getDataType() == CatalogDataType.DATA_TYPE_CATALOG_USERS && (previousBlock.getViewType() == CatalogViewType.LIST_FRIENDS_SUGGEST || previousBlock.getViewType() == CatalogViewType.FRIENDS_UNREAD_REQUEST || previousBlock.getViewType() == CatalogViewType.FRIENDS_BIRTHDAYS_LIST)) {
                        // Example: a SEPARATOR after a DATA_TYPE_CATALOG_USERS block of type
                        // FRIENDS_BIRTHDAYS_LIST gets spacingSmall added to its top.
                        rect.top += CatalogRecyclerVerticalOffsetsItemDecorator.Companion.getSpacingSmall();
                    }
                    if (block.getViewType() == CatalogViewType.SYNTHETIC_ACTION_FRIENDS_SORT_MODES) {
                        // The two rules can both apply to one row only if a view type matched
                        // both, so at most one edge usually changes.
                        rect.bottom += CatalogRecyclerVerticalOffsetsItemDecorator.Companion.getSpacingMedium();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Reached when the adapter is not a PaginatedRecyclerAdapter wrapping a
        // CatalogRecyclerAdapter, so computing offsets fails with a RuntimeException.
        throw new RuntimeException();
    }
}
