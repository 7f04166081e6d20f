/*
 * Single-item adapter that creates a HeaderHolder on demand and binds it with the adapter's one
 * HeaderData value.
 */
package com.vk.common.h

import android.view.ViewGroup
import com.vk.lists.SingleAdapter

class HeaderAdapter : SingleAdapter<HeaderData, HeaderHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HeaderHolder(parent)

    override fun onBindViewHolder(holder: HeaderHolder, position: Int) {
        holder.bind(data)
    }
}
