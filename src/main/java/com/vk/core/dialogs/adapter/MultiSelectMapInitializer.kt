/*
 * Factory that returns a new, empty, untyped SimpleArrayMap on every call.
 */
package com.vk.core.dialogs.adapter

import androidx.collection.SimpleArrayMap

internal object MultiSelectMapInitializer : Function0<SimpleArrayMap<*, *>> {
    override fun invoke() = SimpleArrayMap<Any, Any>()
}
