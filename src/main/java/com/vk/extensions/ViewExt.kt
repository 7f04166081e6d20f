/*
 * View helpers for finding views with an optional click listener, switching visibility, setting
 * theme-resolved backgrounds, deferring work until layout, throttling clicks and tying an Rx
 * Disposable to a lifecycle. setClickListener routes through wrapOnClick, and each wrapper it
 * returns keeps its own throttle state.
 */
package com.vk.extensions

import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable

/** The view with this id; with [onClick], also its click listener. */
fun <T : View> View.findView(id: Int, onClick: ((View) -> Unit)? = null): T {
    val view = findViewById<T>(id)
    if (onClick != null) view.setOnClickListener(onClick)
    return view
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setGone() = hide()

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Sets the background that the theme attribute names (a drawable or a colour). */
fun View.setBackgroundAttr(attr: Int) {
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, true)
    // A colour attribute resolves to literal data with no resource id, so that data is set as the
    // colour. Anything that resolves to a resource id goes through setBackgroundResource.
    if (value.resourceId != 0) setBackgroundResource(value.resourceId) else setBackgroundColor(value.data)
}

/** Runs the action once the view has been laid out (at once if it has been). */
fun View.doWhenReady(action: () -> Unit) {
    if (ViewCompat.isLaidOut(this)) {
        action()
        return
    }
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            // The listener is removed before the action runs, so the action fires on the first
            // layout only and not on every later layout change.
            removeOnLayoutChangeListener(this)
            action()
        }
    })
}

private const val CLICK_INTERVAL_MS = 400L

/** The listener, less the clicks that follow an accepted one within [CLICK_INTERVAL_MS]. */
fun wrapOnClick(listener: View.OnClickListener): View.OnClickListener {
    // Each wrapper keeps its own time, so separately wrapped listeners never throttle one another.
    var lastClick = 0L
    return View.OnClickListener {
        val now = SystemClock.uptimeMillis()
        // Dropped clicks don't move the timer. With clicks at 1000, 1200 and 1450 ms, the first
        // and last run, and 1200 (only 200 ms after the accepted one) is dropped.
        if (lastClick == 0L || now - lastClick >= CLICK_INTERVAL_MS) {
            lastClick = now
            listener.onClick(it)
        }
    }
}

fun View.setClickListener(listener: View.OnClickListener?) {
    setOnClickListener(listener?.let { wrapOnClick(it) })
}

object VKRxExt {
    /** Disposes the disposable when the owner is destroyed. */
    fun bindToLifecycle(disposable: Disposable, owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    disposable.dispose()
                }
            }
        })
    }
}
