/*
 * A RecyclerView holder base whose bind does nothing unless a subclass overrides it.
 */
package com.vk.core.ui.tracking.viewtime.recycler.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder that is bound with its row's item; subclasses show the item when bound. */
abstract class UiViewTimeRecyclerHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    open fun bind(item: T) {
    }
}
