/*
 * Opens the balance screen the way the app does and prints what it shows. A local MockWebServer
 * gets one queued reply read from the account.getBalance.json resource, and the API host is
 * pointed at it. BalanceNavigator then starts an activity, whose intent is built into a live
 * activity. The main looper is pumped until the progress view hides, and every visible non-empty
 * TextView is printed in tree order.
 */
package com.vk.balance

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.api.base.ApiConfig
import com.vtosters.lite.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start (mvn -q test -Dtest=BalanceLauncher): the balance screen opened through the app's own
 * navigation, the API server being a local one that answers with account.getBalance.json; prints the
 * screen's visible texts.
 */
@RunWith(RobolectricTestRunner::class)
class BalanceLauncher {
    @Test
    fun start() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody(javaClass.getResource("account.getBalance.json")!!.readText()))
        // Must be set before navigating, or the screen's request would not reach the local server.
        ApiConfig.apiHost = server.url("/").toString()
        val app = RuntimeEnvironment.getApplication()
        BalanceFragment.BalanceNavigator().go(app)
        // The activity class is read from the recorded intent, so whichever activity the navigator
        // chooses is the one built.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val root = Robolectric.buildActivity(activityClass, intent).setup().get().window.decorView
        // Polls with no upper limit. The short sleep gives the reply, which the server sends from
        // its own thread, time to arrive between idles.
        while (root.findViewById<View>(R.id.progress).isShown) ShadowLooper.idleMainLooper().also { Thread.sleep(5) }
        printTexts(root)
        server.shutdown()
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
