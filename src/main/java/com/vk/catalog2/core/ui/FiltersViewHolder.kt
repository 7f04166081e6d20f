/*
 * Renders one filter row: its text, an optional icon looked up by filter id, and a check mark that
 * is shown only when the filter is selected.
 */
package com.vk.catalog2.core.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.DrawableIds
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.dto.CatalogFilterData
import com.vk.extensions.setVisible

/**
 * Inflates actions_popup_item without attaching it to the parent, because RecyclerView attaches
 * item views itself.
 */
internal class FiltersViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(LayoutIds.actions_popup_item, parent, false)
    ) {

    private val text: TextView = itemView.findViewById(ViewIds.action_text)
    private val icon: ImageView = itemView.findViewById(ViewIds.action_icon)

    /**
     * The check drawable is set once here, and bind only toggles its visibility.
     */
    private val checkIcon: ImageView = itemView.findViewById<ImageView>(ViewIds.action_check_icon).apply {
        setImageResource(DrawableIds.ic_check_fill_accent_24)
    }

    fun bind(filter: CatalogFilterData) {
        text.text = filter.text
        val iconDrawable = CatalogDialogs.Companion.getFilterIcon(filter.id)
        icon.setImageDrawable(iconDrawable)
        // GONE rather than INVISIBLE, so a filter without an icon leaves no blank space before its
        // text.
        icon.visibility = if (iconDrawable == null) View.GONE else View.VISIBLE
        checkIcon.setVisible(filter.isSelected)
    }
}
