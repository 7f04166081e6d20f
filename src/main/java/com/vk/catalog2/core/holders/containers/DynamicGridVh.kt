/*
 * Each bind asks the factories in order for an adapter and replaces the grid's adapter with the
 * result. The block's list position is passed to the factory as the group id.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.ui.view.DynamicGridLayout

/** A block of catalog [catalogId] as a grid of cells, whose adapter the first of [factories] that takes the block makes. */
class DynamicGridVh(private val catalogId: Int, private val factories: List<AdapterFactory>) : CatalogViewHolder {
    private lateinit var grid: DynamicGridLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        DynamicGridLayout(inflater.context).also { grid = it }

    /**
     * A plain bind counts as position 0.
     */
    override fun bindBlock(block: UIBlock) = bindBlockAt(block, 0)

    /** The block's position in its list is the group of its cells. */
    override fun bindBlockAt(block: UIBlock, position: Int) {
        // The first non-null adapter wins. With factories [A, B], if A returns null for the block,
        // B's adapter is used; if all return null, the grid's adapter becomes null.
        grid.adapter = factories.firstNotNullOfOrNull { it.createAdapter(catalogId, position, block) }
    }

    interface AdapterFactory {
        /** Null for a block that the factory doesn't show. */
        fun createAdapter(catalogId: Int, groupId: Int, block: UIBlock): DynamicGridLayout.Adapter?
    }
}
