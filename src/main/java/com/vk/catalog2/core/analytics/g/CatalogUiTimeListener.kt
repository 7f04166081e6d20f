/*
 * Sends one stats event for each record that the viewed-time checker reports. The event carries
 * the block id, the block's list position and how many milliseconds it was viewed.
 */
package com.vk.catalog2.core.analytics.g

import com.vk.catalog2.core.analytics.UIBlockPositionRecord
import com.vk.core.ui.tracking.events.viewed.time.UiViewedTimeChecker
import com.vk.stat.StatSender

/** Sends how long a block was on screen, and where it was, to the stats service. */
class CatalogUiTimeListener : UiViewedTimeChecker.Listener {
    override fun onViewed(record: Any, timeMs: Long) {
        // The cast throws ClassCastException for any record that is not a UIBlockPositionRecord,
        // so this checker must be given only those.
        val r = record as UIBlockPositionRecord
        StatSender.send(mapOf("block_id" to r.block.blockId, "position" to r.position, "time_ms" to timeMs))
    }
}
