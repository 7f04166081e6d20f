/*
 * Forwards each notification to FaveBaseHalfScreenView: the event id and payload go to the static
 * handleNotification together with the held view, and the sub-id is dropped.
 */
package com.vk.fave.views;

import common.core.events.notifications.NotificationListener;

final class FaveBaseHalfScreenViewNotificationListener<T> implements NotificationListener<Object> {
    final FaveBaseHalfScreenView view;

    FaveBaseHalfScreenViewNotificationListener(FaveBaseHalfScreenView view) {
        this.view = view;
    }

    @Override
    public final void onNotification(int eventId, int eventSubId, Object payload) {
        FaveBaseHalfScreenView.handleNotification(this.view, eventId, payload);
    }
}
