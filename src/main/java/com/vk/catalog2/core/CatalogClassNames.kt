/*
 * Returns a Kotlin class's Java canonical name, or an empty string when it has none.
 */
package com.vk.catalog2.core

import kotlin.reflect.KClass

object CatalogClassNames {

    @JvmStatic
    fun getCanonicalClassName(kc: KClass<*>): String {
        return kc.java.canonicalName ?: ""
    }
}
