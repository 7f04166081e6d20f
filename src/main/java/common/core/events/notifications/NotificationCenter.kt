/*
 * Keeps listener lists per event id, guarded by the instance lock. post copies the list under the
 * lock and calls the listeners outside it.
 */
package common.core.events.notifications

/** An in-process event bus: listeners registered for an id get what is posted under it. */
class NotificationCenter {
    private val listeners = HashMap<Int, MutableList<NotificationListener<*>>>()

    @Synchronized
    fun addListener(eventId: Int, listener: NotificationListener<*>) {
        // Adding a listener twice makes it hear each post twice.
        listeners.getOrPut(eventId) { ArrayList() }.add(listener)
    }

    /** Removes the listener from every id. */
    @Synchronized
    fun removeListener(listener: NotificationListener<*>) {
        listeners.values.forEach { it.remove(listener) }
    }

    /** Delivers at once, on the caller's thread, with sub-id 0. */
    fun post(eventId: Int, payload: Any?) {
        val targets = synchronized(this) { listeners[eventId]?.toList() }.orEmpty()
        @Suppress("UNCHECKED_CAST")
        targets.forEach { (it as NotificationListener<Any?>).onNotification(eventId, 0, payload) }
    }

    companion object {
        private val instance = NotificationCenter()

        @JvmStatic
        fun getInstance() = instance
    }
}
