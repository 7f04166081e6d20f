package com.vk.fave.views;

import vk.base.common.notifications.NotificationListener;

public final class FaveTagsEditorViewNotificationListener implements NotificationListener<Object> {
    final FaveTagsEditorView view;

    FaveTagsEditorViewNotificationListener(FaveTagsEditorView faveTagsEditorView) {
        this.view = faveTagsEditorView;
    }

    @Override
    public void onNotification(int i, int i2, Object obj) {
        // Only the notification id and payload reach the view; the second int is dropped.
        FaveTagsEditorView.handleNotification(this.view, i, obj);
    }
}
