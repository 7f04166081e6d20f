/*
 * Tests the balance screen end to end, from its loading state through to its buttons. A
 * MockWebServer answers queued replies in order. RxJava's io scheduler is replaced by a
 * TestScheduler, so a request is sent only when answer() triggers it, and the main looper is then
 * idled to deliver the result. open() builds the NavigatorActivity from the intent the navigator
 * started. The tests cover the progress, balance and retry states, retry and pull-to-refresh, the
 * add-votes flow that an error reply drives, and the promo toggle.
 */
package com.vk.balance

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vk.api.base.ApiConfig
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorActivity
import com.vk.toggle.FeatureManager
import com.vk.toggle.Features.Type.FEATURE_VOTES_BALANCE_PROMO
import com.vtosters.lite.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BalanceTest {
    private val server = MockWebServer()
    private val io = TestScheduler()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // Every io subscription lands on the TestScheduler, and none of it runs until
        // triggerActions. It is installed before open() because the screen's first load is
        // scheduled while it opens.
        RxJavaPlugins.setIoSchedulerHandler { io }
        ApiConfig.apiHost = server.url("/").toString()
    }

    @After
    fun tearDown() {
        // Restores real schedulers and turns the promo toggle back on, since
        // thePromoButtonIsHiddenWhileItsToggleIsOff switches it off.
        RxJavaPlugins.reset()
        FeatureManager.setEnabled(FEATURE_VOTES_BALANCE_PROMO, true)
        server.shutdown()
    }

    private fun votes(n: Int) = server.enqueue(MockResponse().setBody("""{"response":{"votes":$n}}"""))
    /**
     * extra is spliced raw into the error object, so it must begin with a comma, as in the
     * validation_url case below.
     */
    private fun error(code: Int, extra: String = "") =
        server.enqueue(MockResponse().setBody("""{"error":{"error_code":$code,"error_msg":"Failed $code"$extra}}"""))
    private fun shown(vararg ids: Int) = ids.map { activity.findViewById<View>(it).isShown }
    private fun balance() = activity.findViewById<TextView>(R.id.balance_tv).text.toString()
    /**
     * This consumes the recorded intent and gives null when the screen started nothing, which the
     * last add-votes check relies on.
     */
    private fun startedPage() = shadowOf(activity).nextStartedActivityForResult
    private fun url(page: org.robolectric.shadows.ShadowActivity.IntentForResult) =
        page.intent.getBundleExtra(Navigator.KEY_ARGS)!!.getString("url")

    private fun open() {
        val app = RuntimeEnvironment.getApplication()
        BalanceFragment.BalanceNavigator().go(app)
        activity = Robolectric.buildActivity(NavigatorActivity::class.java, shadowOf(app).peekNextStartedActivity()).setup().get()
        // Drops the screen's own launch intent, so startedPage() only sees pages the screen opens.
        shadowOf(app).clearNextStartedActivities()
    }

    /** Sends the requests made and hands their results to the screen. */
    private fun answer() {
        // The io work runs on the test thread inside triggerActions, so the reply has already been
        // read when the looper is idled.
        io.triggerActions()
        ShadowLooper.idleMainLooper()
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        answer()
    }

    private fun pullToRefresh() {
        // The private listener is fetched by reflection and called directly, which runs the same
        // reload a pull would. Renaming that library field breaks this with NoSuchFieldException.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(activity.findViewById(R.id.swipe_refresh_layout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        answer()
    }

    @Test
    fun showsTheBalanceInItsPluralFormThroughTheNavigator() {
        votes(1)
        open()
        // Until answer() runs, the request is unsent and only the progress view shows.
        assertEquals(listOf(true, false, false), shown(R.id.progress, R.id.balance_tv, R.id.retry_btn))
        answer()
        assertEquals("1 vote", balance())
        assertEquals(listOf(false, true, false), shown(R.id.progress, R.id.balance_tv, R.id.retry_btn))
        assertEquals("Balance", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("/method/account.getBalance", server.takeRequest().path)
        click(R.id.btn_activate)
        assertEquals("https://static.vk.com/promo_codes/", url(startedPage()))
    }

    @Test
    fun retryAndRefreshReloadAndAnErrorKeepsAShownBalance() {
        error(6)
        open()
        answer()
        assertEquals(listOf(false, false, true), shown(R.id.progress, R.id.balance_tv, R.id.retry_btn))
        votes(5)
        click(R.id.retry_btn)
        assertEquals("5 votes", balance())
        votes(7)
        pullToRefresh()
        assertEquals("7 votes", balance())
        // A failed refresh leaves the previous balance on screen and shows no retry button.
        error(6)
        pullToRefresh()
        assertEquals("7 votes", balance())
        assertEquals(listOf(false, true, false), shown(R.id.progress, R.id.balance_tv, R.id.retry_btn))
    }

    @Test
    fun addVotesOpensThePaymentPageFromTheErrorOrToastsAndReturningReloads() {
        votes(1)
        open()
        answer()
        // An error carrying validation_url makes the add button open that url as a page titled
        // "Add votes".
        error(17, ""","validation_url":"https://pay.example/votes"""")
        click(R.id.btn_add)
        val page = startedPage()
        assertEquals("https://pay.example/votes", url(page))
        assertEquals("Add votes", page.intent.getBundleExtra(Navigator.KEY_ARGS)!!.getString("title"))
        votes(2)
        // Returning RESULT_OK from that page reloads the balance, which consumes the queued
        // votes(2).
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, null)
        answer()
        assertEquals("2 votes", balance())
        // Without a validation_url, the same error falls back to a fixed payments page.
        error(17)
        click(R.id.btn_add)
        assertEquals("https://m.vk.com/payments?act=buy_votes", url(startedPage()))
        // Any other error only toasts its error_msg and opens nothing.
        error(5)
        click(R.id.btn_add)
        assertEquals("Failed 5", ShadowToast.getTextOfLatestToast())
        assertNull(startedPage())
    }

    @Test
    fun thePromoButtonIsHiddenWhileItsToggleIsOff() {
        // Switched off before open() so the screen sees it while it builds.
        FeatureManager.setEnabled(FEATURE_VOTES_BALANCE_PROMO, false)
        votes(1)
        open()
        assertEquals(listOf(false), shown(R.id.btn_activate))
    }
}
