/*
 * Backs the fave tag editor's list. list holds the tags, and one header row sits before them, so
 * adapter positions run one ahead of list indexes. The header and tag rows use their layout ids as
 * view types, which onCreateViewHolder inflates directly. Clicks are handed to the three actions
 * passed to the constructor.
 */
package com.vk.fave.fragments.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.fave.entities.FaveTag
import com.vtosters.lite.R

/** The tags, under a header row that adds one; a tag's name renames it, its button removes it. */
class TagsEditorAdapter(
    private val removeAction: (FaveTag) -> Unit,
    private val addTagAction: () -> Unit,
    private val editTagAction: (FaveTag) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val list: MutableList<FaveTag> = ArrayList()

    fun setItems(items: List<FaveTag>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * With HEADERS at 1, list index 2 is adapter position 3, and listIndex(3) gives 2 back.
     */
    fun positionOf(listIndex: Int) = listIndex + HEADERS

    fun listIndex(adapterPos: Int) = adapterPos - HEADERS

    fun isHeader(adapterPos: Int) = adapterPos < HEADERS

    override fun getItemCount() = list.size + HEADERS

    override fun getItemViewType(position: Int) = if (isHeader(position)) R.layout.vk_fave_tags_editor_add else R.layout.vk_fave_tags_editor_item

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isHeader(position)) return holder.itemView.setOnClickListener { addTagAction() }
        val tag = list[listIndex(position)]
        // Listeners are set again on every bind because recycled holders may have shown other
        // tags.
        holder.itemView.findViewById<TextView>(R.id.title).apply {
            text = tag.name
            setOnClickListener { editTagAction(tag) }
        }
        holder.itemView.findViewById<View>(R.id.delete).setOnClickListener { removeAction(tag) }
    }

    private companion object {
        const val HEADERS = 1
    }
}
