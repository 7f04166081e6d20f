/*
 * Receives posts for its registered ids; NotificationCenter.post always passes sub-id 0.
 */
package common.core.events.notifications;

public interface NotificationListener<T> {
    void onNotification(int eventId, int eventSubId, T payload);
}
