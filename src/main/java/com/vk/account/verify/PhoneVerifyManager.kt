/*
 * Holds the account's pending phone verification and shows the verify view after a delay that runs
 * only while the app is in the foreground. setAccountVerify stores the record; a record with a
 * sid, a phone and a non-negative delay registers a state listener for the feed section. On resume
 * the listener posts a timeout task for delay seconds, and on pause it removes that task. When the
 * task runs, it shows the view and removes the listener. VerifyInfo wraps the record with an
 * optional replacement phone and a validation result for the presenters.
 */
package com.vk.account.verify

import android.app.Activity
import android.text.TextUtils
import com.vk.account.verify.h.PhoneValidationPresenter
import com.vk.account.verify.views.PhoneVerifyView
import com.vk.auth.api.AccountPhoneVerify
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.common.AppStateTracker
import com.vk.core.util.ThreadUtils
import com.vk.stats.AppUseTime

object PhoneVerifyManager {

    /**
     * One shared instance for the whole app, handed out by getValidationPresenter.
     */
    private val validationPresenter = PhoneValidationPresenter()

    private var accountVerify: AccountPhoneVerify? = null

    /**
     * Pausing removes the posted task, so each resume starts the full delay again rather than the
     * remaining part.
     */
    private val stateListener = object : AppStateTracker.StateListener {
        override fun onPause() {
            cancelTimeout()
        }

        override fun onResume() {
            scheduleTimeout()
        }
    }

    @JvmStatic
    fun setAccountVerify(value: AccountPhoneVerify?) {
        // The listener is added only when the new value passes hasValidVerify; an invalid or null
        // value leaves the listener as it was and drops a pending timeout.
        if (accountVerify != value) {
            accountVerify = value
            if (hasValidVerify()) {
                AppUseTime.addListener(AppUseTime.Section.feed, stateListener)
            } else cancelTimeout()
        }
    }

    private fun hasValidVerify(): Boolean {
        return accountVerify?.run {
            // A delay of 0 still counts as valid and posts the task with no wait.
            !TextUtils.isEmpty(sid) && !TextUtils.isEmpty(phone) && delay >= 0
        } ?: false
    }

    private fun scheduleTimeout() {
        if (hasValidVerify()) {
            // The delay is in seconds: a delay of 30 posts the task after 30000 ms.
            val wait = accountVerify!!.delay * 1000L
            ThreadUtils.postDelayed(timeoutTask, wait)
        }
    }

    private fun cancelTimeout() {
        ThreadUtils.removeCallbacks(timeoutTask)
    }

    private val timeoutTask = Runnable {
        onTimeoutExpired()
    }

    private fun onTimeoutExpired() {
        showVerifyView()
        // Removing the listener stops later resumes from posting the task again, so the view
        // appears once per listener registration.
        AppUseTime.removeListener(AppUseTime.Section.feed, stateListener)
    }

    fun showVerifyView() {
        // A verify record must be set first, because the !! throws when it is null.
        PhoneVerifyView.show(VerifyInfo(accountVerify!!))
    }

    fun getActivity(): Activity? {
        return AppStateTracker.currentActivity()
    }

    fun getValidationPresenter(): PhoneValidationPresenter = validationPresenter

    class VerifyInfo(private val verify: AccountPhoneVerify,
                     private var result: ValidatePhoneResult? = null) {

        private var phoneOverride: String? = null

        /**
         * An empty or blank override falls back to the phone from the verify record.
         */
        val phone: String
            get() = (if (phoneOverride.isNullOrBlank()) null else phoneOverride) ?: verify.phone

        fun getOverridePhone(): String? =
                if (phoneOverride.isNullOrBlank()) null else phoneOverride

        fun getVerify(): AccountPhoneVerify = verify

        /**
         * A null or blank phone clears the override, and the default null result drops any earlier
         * validation result.
         */
        fun update(phone: String?, result: ValidatePhoneResult? = null) {
            this.phoneOverride = phone
            this.result = result
        }

        fun getResult(): ValidatePhoneResult? = result

        fun hasResult(): Boolean = result != null
    }

    interface VerifyCallback {
        fun onVerified(info: VerifyInfo)
        fun onFailed(info: VerifyInfo, message: String)
        fun onCancelled(info: VerifyInfo)
        fun onExpired(info: VerifyInfo)
    }
}
