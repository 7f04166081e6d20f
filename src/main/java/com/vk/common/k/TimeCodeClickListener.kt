/*
 * Callback for a tapped time code, passing its value as a Long.
 */
package com.vk.common.k

/** A click on a time code in a text. */
interface TimeCodeClickListener {
    fun onTimeCodeClick(timeCode: Long)
}
