/*
 * Drives the resend control of the code-entry screen and forwards entered codes to the host
 * listener. On resume, if a code may be sent, resend is enabled at once. Otherwise a one-second
 * interval counts down from 60 seconds on the main thread and refreshes the text until it reaches
 * zero. In SMS mode the control stays disabled while the countdown runs and shows the remaining
 * seconds. In call mode it is always enabled with the call text. onCodeSent blocks sending and
 * clears the stored code, and onDestroy disposes the timer.
 */
package com.vk.account.verify.h

import com.vk.account.verify.CodeConfirmContract
import com.vk.account.verify.CodeConfirmListener
import com.vk.account.verify.CodeConfirmView
import com.vk.account.verify.PhoneVerifyManager
import com.vk.log.L
import com.vtosters.lite.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CodeConfirmPresenter(
        private val host: CodeConfirmListener?,
        private val isSms: Boolean,
        private var canSendCode: Boolean) : CodeConfirmContract {

    private var view: CodeConfirmView? = null
    private var timerDisposable: Disposable? = null
    private var startTime: Long = 0

    private var code: String? = null

    /**
     * Does nothing when there is no current activity, because the strings are read from it.
     */
    private fun updateResendText(seconds: Long) {
        PhoneVerifyManager.getActivity()?.let { activity ->
            val resendEnabled = !isSms || seconds <= 0L

            val text = if (isSms) {
                if (seconds > 0L)
                    activity.getString(R.string.phone_verify_resend_in, seconds)
                else
                    activity.getString(R.string.phone_verify_resend)
            } else {
                activity.getString(R.string.phone_verify_call)
            }

            view?.setResendText(text, resendEnabled)
        }
    }

    private fun showResendAvailable() = updateResendText(0)

    private fun startTimer() {
        if (canSendCode()) {
            showResendAvailable()
        } else {
            // Shows 60 seconds at once, before the first interval tick arrives.
            updateResendText(RESEND_TIMEOUT / 1000L)
            startTime = System.currentTimeMillis()
            // Drops any running countdown so that repeated onResume calls never leave two timers
            // updating the text.
            timerDisposable?.dispose()
            timerDisposable =
                    Observable.interval(0L, TICK_INTERVAL, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    Consumer<Long> {
                                        val time = System.currentTimeMillis()
                                        if (time < startTime + RESEND_TIMEOUT) {
                                            // Example: after 12.5 s have passed, ms is 47500,
                                            // which shows as 47 because the division truncates.
                                            val ms = RESEND_TIMEOUT - (time - startTime)
                                            updateResendText(ms / 1000L)
                                        } else {
                                            showResendAvailable()
                                            // Ends the interval once the 60 seconds are up, so the
                                            // text stops refreshing.
                                            timerDisposable?.dispose()
                                        }
                                    }, Consumer<Throwable> { L.d(it) })
        }
    }

    override fun onCodeSent() {
        // This does not start the countdown itself; it begins on the next startTimer, which runs
        // from onResume.
        canSendCode = false
        code = null
        host?.onResendRequested()
    }

    override fun getCode(): String? = code

    /**
     * The host decides whether the code is valid; without a host the code is never valid.
     */
    override fun isCodeValid(): Boolean = host?.hasCode() ?: false

    override fun canSendCode(): Boolean = canSendCode

    override fun setView(view: CodeConfirmView) {
        this.view = view
    }

    override fun cancel() {
        // Cancelling reopens the verify view through the manager instead of only closing this
        // screen.
        PhoneVerifyManager.showVerifyView()
    }

    override fun setCode(code: String) {
        this.code = code
        host?.onCodeEntered(code)
    }

    override fun onDestroy() {
        super.onDestroy()
        timerDisposable?.dispose()
    }

    override fun onResume() {
        startTimer()
    }

    companion object {
        private val RESEND_TIMEOUT = TimeUnit.SECONDS.toMillis(60)
        private val TICK_INTERVAL = TimeUnit.SECONDS.toMillis(1)
    }
}
