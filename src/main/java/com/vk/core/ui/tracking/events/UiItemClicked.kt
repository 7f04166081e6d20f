/*
 * A click event record that passes itself to StatSender.send; create builds the same value as the
 * constructor.
 */
package com.vk.core.ui.tracking.events

import com.vk.stat.StatSender
import com.vk.stat.scheme.SchemeStat

/** A click on the [position]th item of a screen. */
data class UiItemClicked(val screen: SchemeStat.EventScreen, val item: SchemeStat.EventItem, val position: Int) {
    fun send() = StatSender.send(this)

    companion object {
        fun create(screen: SchemeStat.EventScreen, item: SchemeStat.EventItem, position: Int) = UiItemClicked(screen, item, position)
    }
}
