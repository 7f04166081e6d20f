package com.vk.common.i

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.extensions.setBackgroundAttr
import com.vk.lists.HeaderAdapter
import com.vtosters.lite.R
import com.vtosters.lite.fragments.friends.HeaderHolder

class GlobalSearchSectionHeader<T> : HeaderAdapter.HeaderProvider<T>() {

    /**
     * A null parent throws on this cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder = SectionHeaderHolder(parent as ViewGroup)

    private class SectionHeaderHolder(parent: ViewGroup): HeaderHolder(parent) {
        // Background and text are set once at creation, because onBindViewHolder binds nothing.
        // Every header shows the same text.
        init {
            itemView.setBackgroundAttr(R.attr.section_header_background)
            (itemView as TextView).setText(R.string.search_global_section)
        }
    }

    private var sectionType = 0

    /**
     * The item is ignored, so every item counts as first while sectionType is 0.
     */
    override fun isFirstInSection(t: T): Boolean {
        return sectionType == 0
    }

    override fun isSameSection(t1: T, t2: T, pos1: Int, pos2: Int): Boolean {
        return pos2 == sectionType
    }

    /**
     * Changes the isFirstInSection and isSameSection results for all items at once.
     */
    fun setSectionType(sectionType: Int) {
        this.sectionType = sectionType
    }

    override fun getSpanCount(): Int {
        return 10
    }

    /**
     * Headers never stick.
     */
    override fun isSticky(t: T): Boolean {
        return false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //Nothing
    }

    companion object
}
