/*
 * Subclasses receive tag notifications through onNotification only while they are attached.
 * Listening starts in onAttachedToWindow and stops in onDetachedFromWindow, so a detached view
 * doesn't stay registered with NotificationCenter.
 */
package com.vk.fave.views

import android.content.Context
import android.widget.FrameLayout
import common.core.events.notifications.NotificationCenter

/**
 * Base of the content of fave's half-screen sheets, which are shown under [tag]. While attached it
 * hears of changed tags (notifications 1200 and 1205).
 */
abstract class FaveBaseHalfScreenView(context: Context) : FrameLayout(context) {
    private val notificationListener = FaveBaseHalfScreenViewNotificationListener<Any>(this)

    protected abstract fun onNotification(id: Int, payload: Any?)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        NotificationCenter.getInstance().addListener(1200, notificationListener)
        NotificationCenter.getInstance().addListener(1205, notificationListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NotificationCenter.getInstance().removeListener(notificationListener)
    }

    companion object {
        @JvmStatic
        fun tag(): String = FaveBaseHalfScreenView::class.java.simpleName

        @JvmStatic
        fun handleNotification(view: FaveBaseHalfScreenView, id: Int, payload: Any?) = view.onNotification(id, payload)
    }
}
