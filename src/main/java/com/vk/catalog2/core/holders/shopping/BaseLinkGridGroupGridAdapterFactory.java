/*
 * Turns a dynamic-grid block into a grid adapter. It picks a cell style from the block's item
 * type, then passes the block's own layout, items and both extras lists to
 * BaseLinkGridAdapterFactory unchanged. Any other block type gives null.
 */
package com.vk.catalog2.core.holders.shopping;

import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.blocks.UIBlockBaseLinkDynamicGrid;
import com.vk.catalog2.core.holders.containers.DynamicGridVh;
import com.vk.catalog2.core.ui.view.DynamicGridLayout;

import kotlin.NoWhenBranchMatchedException;

public final class BaseLinkGridGroupGridAdapterFactory implements DynamicGridVh.AdapterFactory {
    private final BaseLinkGridAdapterFactory adapterFactory = new BaseLinkGridAdapterFactory();

    @Override
    public DynamicGridLayout.Adapter createAdapter(int catalogId, int groupId, UIBlock uiBlock) {
        if (!(uiBlock instanceof UIBlockBaseLinkDynamicGrid)) {
            return null;
        }
        UIBlockBaseLinkDynamicGrid block = (UIBlockBaseLinkDynamicGrid) uiBlock;
        CellStyleType cellStyleType;
        // DETAILED maps to plain DETAILED, so DETAILED_BIG is never chosen here; UNKNOWN is shown
        // as COMPACT.
        switch (block.getGridItemType()) {
            case DETAILED:
                cellStyleType = CellStyleType.DETAILED;
                break;
            case COMPACT:
                cellStyleType = CellStyleType.COMPACT;
                break;
            case UNKNOWN:
                cellStyleType = CellStyleType.COMPACT;
                break;
            default:
                // Reached only for a GridItemType value that none of the cases above name.
                throw new NoWhenBranchMatchedException();
        }
        return adapterFactory.create(
                uiBlock.getBlockId(),
                block.getGridLayout(),
                block.getItems(),
                block.getFirstExtras(),
                block.getSecondExtras(),
                uiBlock.getRef(),
                cellStyleType,
                groupId
        );
    }
}
