/*
 * Builds a one-cell grid adapter for a single banner block; any other block type gives null. The
 * block's item type sets both the cell style and the cell size. The banner item, and each extra
 * that is present, become one-element lists. These are handed to the shared
 * BaseLinkGridAdapterFactory together with the block id, ref and group id.
 */
package com.vk.catalog2.core.holders.shopping;

import com.vk.catalog2.core.api.dto.layout.GridCell;
import com.vk.catalog2.core.api.dto.layout.GridColumn;
import com.vk.catalog2.core.api.dto.layout.GridItemType;
import com.vk.catalog2.core.api.dto.layout.GridLayout;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.blocks.UIBlockBaseLinkBanner;
import com.vk.catalog2.core.holders.containers.DynamicGridVh;
import com.vk.catalog2.core.ui.view.DynamicGridLayout;

import kotlin.collections.CollectionsKt;

public final class BaseLinkGridGroupBannerAdapterFactory implements DynamicGridVh.AdapterFactory {
    private final BaseLinkGridAdapterFactory adapterFactory = new BaseLinkGridAdapterFactory();

    @Override
    public DynamicGridLayout.Adapter createAdapter(int catalogId, int groupId, UIBlock uiBlock) {
        if (!(uiBlock instanceof UIBlockBaseLinkBanner)) {
            return null;
        }
        UIBlockBaseLinkBanner block = (UIBlockBaseLinkBanner) uiBlock;
        // Only DETAILED becomes DETAILED_BIG; COMPACT and every other item type fall back to
        // COMPACT.
        CellStyleType type = block.getItemType() == GridItemType.DETAILED ? CellStyleType.DETAILED_BIG : CellStyleType.COMPACT;
        return adapterFactory.create(
                uiBlock.getBlockId(),
                createLayout(type),
                CollectionsKt.listOf(block.getItem()),
                block.getFirstExtra() != null ? CollectionsKt.listOf(block.getFirstExtra()) : CollectionsKt.emptyList(),
                block.getSecondExtra() != null ? CollectionsKt.listOf(block.getSecondExtra()) : CollectionsKt.emptyList(),
                uiBlock.getRef(),
                type,
                groupId
        );
    }

    private GridLayout createLayout(CellStyleType cellStyleType) {
        GridCell gridCell;
        // The layout is one column with one cell. DETAILED_BIG uses GridCell(43, 39), and every
        // other style uses GridCell(16, 9).
        if (cellStyleType == CellStyleType.DETAILED_BIG) {
            gridCell = new GridCell(43, 39);
        } else {
            gridCell = new GridCell(16, 9);
        }
        return new GridLayout(CollectionsKt.listOf(new GridColumn(CollectionsKt.listOf(gridCell))));
    }
}
