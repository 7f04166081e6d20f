/*
 * Inflates the list_header layout and fills its title, subtitle and divider from a HeaderData.
 * Recycled holders are bound again, so each branch in bind sets the margin and the visibility both
 * ways rather than only changing them in one case.
 */
package com.vk.common.h

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.setMarginTop
import com.vk.core.extensions.setTextOrHide
import com.vk.core.util.Screen
import com.vtosters.lite.R

class HeaderHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_header, parent, false)) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    private val dividerView: View = itemView.findViewById(R.id.divider)

    fun bind(item: HeaderData) {
        titleView.text = item.getPrimaryString()
        subtitleView.setTextOrHide(item.getSecondaryString())

        // With an empty subtitle the title gets a 9dp top margin; any non-empty subtitle resets
        // the margin to 0.
        if (item.getSecondaryString().length == 0)
            titleView.setMarginTop(Screen.dp(9))
        else titleView.setMarginTop(0)

        dividerView.visibility = if (item.getShowDivider()) View.VISIBLE else View.GONE
    }
}
