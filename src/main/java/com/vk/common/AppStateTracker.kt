/*
 * Keeps a reference to the foreground activity, updated by lifecycle callbacks once the object is
 * registered with the Application.
 */
package com.vk.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Knows the activity in front: the last one resumed, until it is destroyed. */
object AppStateTracker : Application.ActivityLifecycleCallbacks {

    interface StateListener {
        fun onPause()
        fun onResume()
    }

    private var current: Activity? = null

    @JvmStatic
    fun currentActivity(): Activity? = current

    override fun onActivityResumed(activity: Activity) {
        // Pausing doesn't clear it, so currentActivity can return an activity that is paused or
        // stopped.
        current = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Compared by identity, so the destruction of an older activity doesn't clear a newer one.
        if (current === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, state: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
}
