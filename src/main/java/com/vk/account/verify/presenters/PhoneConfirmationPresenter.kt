/*
 * Holds the state shared by phone-confirmation presenters: the view that results go to and the
 * code typed so far. Subclasses supply confirm(). Every resend request clears the code, so
 * hasCode() stays false until a new code is entered.
 */
package com.vk.account.verify.presenters

import android.content.Context
import com.vk.account.verify.CodeConfirmListener
import com.vk.account.verify.PhoneConfirmationView

/**
 * Confirms a phone with the code sent to it; it is the host of the code entry ([CodeConfirmListener]):
 * it keeps the code entered there until a new one is sent.
 */
abstract class PhoneConfirmationPresenter : CodeConfirmListener {

    /**
     * Null until a caller or subclass sets it; while it is null, every view call in this class is
     * skipped.
     */
    protected var view: PhoneConfirmationView? = null

    private var code: String? = null

    abstract fun confirm(confirmation: ConfirmationInfo?)

    /** The code went out when the phone was validated (to [phone], or the account's own when null): the view takes it now. */
    open fun startConfirmation(context: Context, phone: String?) {
        view?.onCodeResent()
    }

    /** Shows the error's text, or the view's own one. */
    fun showError(text: String? = null) {
        view?.onErrorConfirmation(null, text)
    }

    /** A new code was sent: the one entered before is dropped. */
    override fun onResendRequested() {
        code = null
    }

    /** Whether a code is entered. */
    override fun hasCode(): Boolean = !code.isNullOrBlank()

    /** The code entered. */
    override fun onCodeEntered(code: String) {
        // The code is stored as given, with no trimming or check; hasCode() later treats a blank
        // one as absent.
        this.code = code
    }

    class ConfirmationInfo(val phone: String, val code: String, val password: String?, val canSkipPassword: Boolean)
}
