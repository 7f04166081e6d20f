/*
 * Shows a list of catalog filters, binds each CatalogFilterData to a FiltersViewHolder, and
 * reports the id of a tapped row through onFilterClick.
 */
package com.vk.catalog2.core.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.api.dto.CatalogFilterData
import com.vk.lists.ListDataSet
import com.vk.lists.SimpleAdapter

internal class FiltersAdapter(
    dataSet: ListDataSet<CatalogFilterData>,
    private val onFilterClick: (id: String) -> Unit
) : SimpleAdapter<CatalogFilterData, FiltersViewHolder>(dataSet) {

    override fun onBindViewHolder(holder: FiltersViewHolder, position: Int) {
        holder.bind(getItemAt(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FiltersViewHolder {
        return FiltersViewHolder(parent).apply {
            // The listener is set once for each holder when it is created. The position is read at
            // click time, so a recycled holder reports its current item, and a click while the
            // position is NO_POSITION is ignored.
            itemView.setOnClickListener {
                val position = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?: return@setOnClickListener
                val filter = getItemAt(position)
                onFilterClick(filter.id)
            }
        }
    }
}
