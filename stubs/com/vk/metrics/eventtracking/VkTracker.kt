/* Stand-in for the outside crash and analytics reporting: writes the report to the log. */
package com.vk.metrics.eventtracking

import com.vk.log.L

object VkTracker {
    fun logException(e: Throwable) = L.e("tracked exception", e)
}
