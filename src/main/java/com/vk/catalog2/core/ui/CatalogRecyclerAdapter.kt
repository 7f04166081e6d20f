package com.vk.catalog2.core.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock

/** The list of a catalog screen's blocks. */
class CatalogRecyclerAdapter {
    companion object {
        /** One view type for each pair of data and view type. */
        @JvmStatic
        fun getViewType(dataType: CatalogDataType, viewType: CatalogViewType) = dataType.ordinal * 1000 + viewType.ordinal
    }
}

/** A row of the list, with the [block] it shows. */
open class CatalogRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var block: UIBlock? = null
}
