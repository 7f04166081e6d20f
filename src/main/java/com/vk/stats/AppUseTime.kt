/*
 * Listeners keep their registration order, and each is stored only once per section, as
 * LinkedHashSet does.
 */
package com.vk.stats

import com.vk.common.AppStateTracker

/** The app's sections in use: their screens report when they are resumed and paused, listeners hear it. */
object AppUseTime {

    enum class Section { feed }

    private val listeners = HashMap<Section, MutableSet<AppStateTracker.StateListener>>()

    @JvmStatic
    fun addListener(section: Section, listener: AppStateTracker.StateListener) {
        listeners.getOrPut(section) { LinkedHashSet() }.add(listener)
    }

    @JvmStatic
    fun removeListener(section: Section, listener: AppStateTracker.StateListener) {
        listeners[section]?.remove(listener)
    }

    @JvmStatic
    fun onResume(section: Section) = listeners[section]?.toList()?.forEach { it.onResume() }

    @JvmStatic
    fun onPause(section: Section) = listeners[section]?.toList()?.forEach { it.onPause() }
}
