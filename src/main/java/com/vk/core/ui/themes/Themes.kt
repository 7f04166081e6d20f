/*
 * Reads the background colour through the application context's theme. White is used when the
 * attribute is missing, and the styled attributes are recycled after reading.
 */
package com.vk.core.ui.themes

import android.graphics.Color
import com.vk.core.util.AppContextHolder

enum class VKTheme

object VKThemeHelper {
    /** The window background colour of the app's theme. */
    fun backgroundColor(): Int {
        val values = AppContextHolder.context.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground))
        return values.getColor(0, Color.WHITE).also { values.recycle() }
    }
}
