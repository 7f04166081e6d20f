/*
 * Adapts a list of UI blocks to RecyclerView rows. Each row's view type packs the block's data
 * type and view type into one int, which onCreateViewHolder unpacks to ask createHolder for a
 * CatalogViewHolder. That holder's view becomes the row, and the holder is kept so onDestroyView
 * can reach every one created. Binding stores the block on the row so that a later recycle can
 * tell bindListener which block went away.
 */
package com.vk.catalog2.core.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.analytics.CatalogBindListener
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.lists.ListDataSet
import com.vk.lists.SimpleAdapter

/**
 * The list of a catalog screen's blocks: a row holds the holder that [createHolder] gives for its data and view type
 * (a list that scrolls sideways: [CatalogDataType.DATA_SYNTHETIC_SECTION]); [bindListener] hears of rows bound and recycled.
 * The holders that it creates are destroyed with the screen's view ([onDestroyView]).
 */
class CatalogRecyclerAdapter(
    private val createHolder: (CatalogDataType, CatalogViewType) -> CatalogViewHolder,
    private val bindListener: CatalogBindListener? = null,
    private val blocks: ListDataSet<UIBlock> = ListDataSet()
) : SimpleAdapter<UIBlock, CatalogRecyclerViewHolder>(blocks) {

    private val holders = mutableListOf<CatalogViewHolder>()

    fun setItems(items: List<UIBlock>) = blocks.setItems(items)

    /**
     * Holders are kept for the adapter's whole life and never removed, so this also reaches
     * holders whose rows were recycled.
     */
    fun onDestroyView() = holders.forEach { it.onDestroyView() }

    /** Null off the list (no position, a footer). */
    override fun getItemAt(position: Int): UIBlock? = if (position in 0 until itemCount) super.getItemAt(position) else null

    /**
     * A sideways list is typed as DATA_SYNTHETIC_SECTION whatever its own data type is, so all
     * such lists get their holder by view type alone.
     */
    override fun getItemViewType(position: Int) = getItemAt(position)!!.let {
        getViewType(if (isHorizontal(it)) CatalogDataType.DATA_SYNTHETIC_SECTION else it.dataType, it.viewType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogRecyclerViewHolder {
        // Decodes getViewType: 3005 gives data type ordinal 3 and view type ordinal 5, which holds
        // while CatalogViewType has fewer than 1000 entries.
        val holder = createHolder(CatalogDataType.entries[viewType / 1000], CatalogViewType.entries[viewType % 1000]).also { holders += it }
        return CatalogRecyclerViewHolder(holder.onCreateView(LayoutInflater.from(parent.context), parent, null), holder)
    }

    override fun onBindViewHolder(holder: CatalogRecyclerViewHolder, position: Int) {
        val block = getItemAt(position)!!
        // Kept for onViewRecycled, which is not handed a position.
        holder.block = block
        holder.holder.bindBlockAt(block, position)
        bindListener?.onBind(block)
    }

    override fun onViewRecycled(holder: CatalogRecyclerViewHolder) {
        holder.block?.let { bindListener?.onUnbind(it) }
    }

    companion object {
        private val horizontalViewTypes = setOf(CatalogViewType.SLIDER, CatalogViewType.LARGE_SLIDER, CatalogViewType.BUTTONS_HORIZONTAL)

        /** One view type for each pair of data and view type. */
        @JvmStatic
        fun getViewType(dataType: CatalogDataType, viewType: CatalogViewType) = dataType.ordinal * 1000 + viewType.ordinal

        /** A list of these view types is one row whose items scroll sideways. */
        fun isHorizontal(block: UIBlock) = block is UIBlockList && block.viewType in horizontalViewTypes
    }
}

/** A row of the list, with the [block] it shows through its [holder]. */
class CatalogRecyclerViewHolder(view: View, val holder: CatalogViewHolder) : RecyclerView.ViewHolder(view) {
    var block: UIBlock? = null
}
