/*
 * Holds catalog popup helpers; getFilterIcon returns null for every filter id.
 */
package com.vk.catalog2.core.ui

import android.graphics.drawable.Drawable

/** The catalog's popups. */
class CatalogDialogs {
    companion object {
        /** The icon of a filter in the filters popup: none of the catalog's filters has one. */
        fun getFilterIcon(id: String): Drawable? = null
    }
}
