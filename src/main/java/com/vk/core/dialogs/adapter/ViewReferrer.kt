/*
 * Keeps views keyed by their id so callers can fetch them later as a chosen View type.
 */
package com.vk.core.dialogs.adapter

import android.view.View
import androidx.annotation.IdRes
import androidx.collection.SimpleArrayMap
import kotlin.TypeCastException

class ViewReferrer {
    private val views = SimpleArrayMap<Int, View?>()

    fun <V: View> getView(@IdRes id: Int): V {
        // An id that was never registered throws TypeCastException.
        return views[id] as? V ?: throw TypeCastException("null cannot be cast to non-null type V")
    }

    fun registerView(view: View) {
        // A second view with the same id replaces the first.
        views.put(view.id, view)
    }
}
