/*
 * Robolectric tests of phone verification, with a MockWebServer set as the API host. They cover
 * when the check appears after feed time and how a stored validation result skips the request.
 * They also cover how confirm and validation errors are shown, that dropping a pending check shows
 * nothing, and the resend countdown. Each test drives the main looper by hand and reads the text
 * views of the shown dialog.
 */
package com.vk.account.verify

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.vk.account.verify.PhoneVerifyManager.VerifyInfo
import com.vk.account.verify.h.CodeConfirmPresenter
import com.vk.account.verify.views.PhoneVerifyView
import com.vk.api.base.ApiConfig
import com.vk.auth.api.AccountPhoneVerify
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.navigation.NavigatorActivity
import com.vk.stats.AppUseTime
import com.vtosters.lite.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.SECONDS

// the presenters read Robolectric's clock
@Config(instrumentedPackages = ["com.vk.account.verify.h"])
@RunWith(RobolectricTestRunner::class)
class PhoneVerifyTest {
    private val server = MockWebServer()
    private val verify = AccountPhoneVerify("s1", "+100", 5)

    @Before
    fun setUp() {
        server.start()
        ApiConfig.apiHost = server.url("/").toString()
        // Starts a NavigatorActivity through its lifecycle; without a fragment extra, it shows
        // nothing of its own.
        Robolectric.buildActivity(NavigatorActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() } // stops the countdowns
        server.shutdown()
    }

    /** The verify view shown last. */
    private fun view(): Dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.phone_verify_text) != null }

    private fun text(id: Int) = view().findViewById<TextView>(id).text.toString()

    /** Runs the main looper until [done] (replies come on other threads). */
    private fun await(done: () -> Boolean) {
        // Runs up to 400 rounds of idling and 5 ms sleeps, about two seconds, then asserts once
        // more so that a timeout fails the test.
        repeat(400) { if (done()) return; ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        assertTrue(done())
    }

    @Test
    fun aCheckShowsTheViewOnceTheFeedStaysResumedForItsDelayAndValidates() {
        server.enqueue(MockResponse().setBody("""{"response":{"sid":"s2"}}"""))
        PhoneVerifyManager.setAccountVerify(verify)
        AppUseTime.onResume(AppUseTime.Section.feed)
        ShadowLooper.idleMainLooper(4, SECONDS)
        // Four resumed seconds followed by a pause show nothing, even after ten more idle seconds;
        // the dialog appears only after the next five unbroken resumed seconds.
        AppUseTime.onPause(AppUseTime.Section.feed)
        ShadowLooper.idleMainLooper(10, SECONDS)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        AppUseTime.onResume(AppUseTime.Section.feed)
        ShadowLooper.idleMainLooper(5, SECONDS)
        assertEquals("+100", text(R.id.phone_verify_text))
        val request = server.takeRequest()
        assertEquals("/method/auth.validatePhone", request.path)
        // The first request validates the phone with the sid s1 given to setAccountVerify.
        assertTrue(request.body.readUtf8().startsWith("sid=s1&"))
        // Once validated, the resend button counts down.
        await { text(R.id.phone_verify_resend).startsWith("Send the code again in ") }
    }

    @Test
    fun aStoredResultSkipsValidationAndTheCountdownConfirmAndValidationErrorsAreShown() {
        PhoneVerifyView.show(VerifyInfo(verify, ValidatePhoneResult("s2")))
        ShadowLooper.idleMainLooper()
        // With a stored result, there is no countdown and no request.
        assertEquals("Send the code again", text(R.id.phone_verify_resend))
        assertEquals(0, server.requestCount)

        server.enqueue(MockResponse().setBody("""{"error":{"error_code":1,"error_msg":"Wrong code"}}"""))
        view().findViewById<TextView>(R.id.phone_verify_code).text = "1234"
        view().findViewById<View>(R.id.phone_verify_confirm).performClick()
        await { text(R.id.phone_verify_text) == "Could not confirm the phone number" }
        // Confirm posts the phone, URL-encoded, together with the sid s2 from the stored result
        // and the typed code.
        assertTrue(server.takeRequest().body.readUtf8().startsWith("phone=%2B100&sid=s2&code=1234&"))
        server.enqueue(MockResponse().setBody("""{"response":{"sid":"s3"}}"""))
        view().findViewById<View>(R.id.phone_verify_confirm).performClick() // a failed confirmation may be tried again
        // A successful confirmation closes the dialog.
        await { !view().isShowing }
        assertEquals(2, server.requestCount)

        server.enqueue(MockResponse().setBody("""{"error":{"error_code":1,"error_msg":"Bad phone"}}"""))
        // Without a stored result, the view validates first, and the error message is shown as its
        // text.
        PhoneVerifyView.show(VerifyInfo(verify))
        await { text(R.id.phone_verify_text) == "Bad phone" }
    }

    @Test
    fun aCheckDroppedWhileItsTimeoutIsPendingShowsNothing() {
        PhoneVerifyManager.setAccountVerify(AccountPhoneVerify("s3", "+100", 5))
        AppUseTime.onResume(AppUseTime.Section.feed)
        // Dropping the check while the feed is resumed cancels the timeout before it fires.
        PhoneVerifyManager.setAccountVerify(null)
        ShadowLooper.idleMainLooper(10, SECONDS)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun theResendCountdownRunsSixtySecondsByTheClock() {
        var shown = ""
        // A presenter on its own, whose view only records the text it is given.
        CodeConfirmPresenter(null, true, false).apply { setView { text, _ -> shown = text } }.onResume()
        assertEquals("Send the code again in 60 s", shown)
        ShadowLooper.idleMainLooper(61, SECONDS)
        // Besides the looper's 61 s, over a second of real time passes before the final text is
        // awaited.
        Thread.sleep(1100)
        await { shown == "Send the code again" }
    }
}
