package com.vk.fave.views;

import common.core.events.notifications.NotificationListener;

final class FaveBaseHalfScreenViewNotificationListener<T> implements NotificationListener<Object> {
    final FaveBaseHalfScreenView view;

    FaveBaseHalfScreenViewNotificationListener(FaveBaseHalfScreenView faveBaseHalfScreenView) {
        this.view = faveBaseHalfScreenView;
    }

    @Override
    public final void onNotification(int i, int i2, Object obj) {
        // Only the notification id and payload reach the view; the second int is dropped.
        FaveBaseHalfScreenView.handleNotification(this.view, i, obj);
    }
}
