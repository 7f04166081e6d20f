package com.vk.common.e

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.common.i.RecyclerItem
import com.vk.lists.BaseListDataSet
import com.vk.lists.ListDataSet
import com.vk.lists.SimpleAdapter

/**
 * @param T Элемент, используемый в списке
 */
abstract class BaseItemAdapter<T : RecyclerItem>(
    set: BaseListDataSet<T> = ListDataSet<T>(),
    stableIds: Boolean = false
) : SimpleAdapter<T, BaseItemHolder<T>>(set) {

    constructor(stableIds: Boolean) : this(ListDataSet<T>(), stableIds)

    /**
     * Создание холдера для конкретного типа отображаемого представления
     */
    protected abstract fun createHolder(view: View, type: Int): BaseItemHolder<*>?

    init {
        // Must run before the adapter is attached to a RecyclerView, since stable ids cannot be
        // changed while observers are registered.
        setHasStableIds(stableIds)
    }

    override fun onBindViewHolder(holder: BaseItemHolder<T>, position: Int) {
        holder.bind(dataSet.getItemAt(position))
    }

    /**
     * Items supply ids only when stable ids are enabled; otherwise every row gets NO_ID.
     */
    override fun getItemId(position: Int): Long = if (hasStableIds()) dataSet.getItemAt(position).getStableId() else RecyclerView.NO_ID

    override fun getItemViewType(position: Int): Int = dataSet.getItemAt(position).getItemType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<T> {
        val inflater = LayoutInflater.from(parent.context)
        // The view type doubles as the layout resource id, so each item's getItemType() must
        // return a layout.
        val view = inflater.inflate(viewType, parent, false)
        // createHolder must return a holder for every view type in use; a null result fails this
        // cast.
        return createHolder(view, viewType) as BaseItemHolder<T>
    }

}
