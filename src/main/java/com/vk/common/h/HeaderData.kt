/*
 * Immutable header content: a title, a subtitle and a flag for showing the divider, read through
 * getters.
 */
package com.vk.common.h

data class HeaderData(private val primaryString: String, private val secondaryString: String, private val showDivider: Boolean) {
    fun getPrimaryString() = primaryString
    fun getSecondaryString() = secondaryString
    fun getShowDivider() = showDivider
}
