/*
 * Header provider for com.vk.lists.HeaderAdapter that draws a text-only section header for global
 * search results, using the section background attribute. Sections depend on sectionType, which
 * setSectionType changes: items count as first in a section only while it is 0, and two items
 * share a section when the second position equals it.
 */
package com.vk.common.i

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.extensions.setBackgroundAttr
import com.vk.lists.HeaderAdapter
import com.vtosters.lite.R
import com.vtosters.lite.fragments.friends.HeaderHolder

class GlobalSearchSectionHeader<T> : HeaderAdapter.HeaderProvider<T>() {

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder = SectionHeaderHolder(parent as ViewGroup)

    private class SectionHeaderHolder(parent: ViewGroup): HeaderHolder(parent) {
        init {
            // The holder's itemView is cast to TextView, so the HeaderHolder layout must have a
            // TextView as its root.
            itemView.setBackgroundAttr(R.attr.section_header_background)
            (itemView as TextView).setText(R.string.search_global_section)
        }
    }

    private var sectionType = 0

    override fun isFirstInSection(item: T): Boolean {
        return sectionType == 0
    }

    override fun isSameSection(first: T, second: T, firstPosition: Int, secondPosition: Int): Boolean {
        return secondPosition == sectionType
    }

    fun setSectionType(sectionType: Int) {
        this.sectionType = sectionType
    }

    override fun getSpanCount(): Int {
        return 10
    }

    override fun isSticky(item: T): Boolean {
        return false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //Nothing
    }

    companion object
}
