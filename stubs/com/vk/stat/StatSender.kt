/* Stand-in for the outside stats service: each event the app sends to it is written to the log. */
package com.vk.stat

import com.vk.log.L

object StatSender {
    @JvmStatic
    fun send(event: Any) = L.d("stat", event)
}
