/*
 * Base view holder that keeps the bound item and hands drawing to subclasses. bind first runs the
 * parent's bind, then saves the element into item, then calls onBind, so onBind implementations
 * can already read item. Helper methods give subclasses the item view's context, resources and
 * child views.
 */
package com.vk.common.e

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.annotation.IdRes
import com.vk.common.i.RecyclerItem
import com.vk.core.ui.tracking.viewtime.recycler.holders.UiViewTimeRecyclerHolder

abstract class BaseItemHolder<Item : RecyclerItem>(view: View) : UiViewTimeRecyclerHolder<Item>(view) {

    /**
     * Элемент данных
     */
    protected lateinit var item: Item

    override fun bind(element: Item) {
        super.bind(element)
        // item is lateinit, so reading it before the first bind throws.
        item = element
        onBind(element)
    }

    /**
     * Логика отображения
     */
    protected abstract fun onBind(element: Item)

    /**
     * Получение ресурсов приложения
     */
    protected fun getResources(): Resources = getContext().resources

    /**
     * Получение контекста представления
     */
    protected fun getContext(): Context = itemView.context

    /**
     * Получение дочерней вьюхи
     */
    fun <T : View> findView(@IdRes id: Int): T {
        return itemView.findViewById(id)
    }

    /**
     * Холдер, не использующий данные абстрактного элемента
     */
    open class PlainHolder(view: View) : BaseItemHolder<RecyclerItem>(view) {
        override fun onBind(element: RecyclerItem) {
        }
    }

}
