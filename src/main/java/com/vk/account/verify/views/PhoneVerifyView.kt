/*
 * Runs a phone check in a Dialog over the activity that PhoneVerifyManager returns. show() closes
 * any open check, attaches a new view to the shared validation presenter and starts validation.
 * The buttons lead to two presenters. Resend and confirm pass through the CodeConfirmPresenter
 * that setPresenter builds and then reach the validation presenter. Cancel goes straight to the
 * validation presenter. Both presenters are lateinit, so setPresenter must run before any tap or
 * callback.
 */
package com.vk.account.verify.views

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import base.mvp.contract.BaseContractView
import com.vk.account.verify.CodeConfirmView
import com.vk.account.verify.PhoneConfirmationView
import com.vk.account.verify.PhoneVerifyContracts.ConfirmationError
import com.vk.account.verify.PhoneVerifyManager
import com.vk.account.verify.PhoneVerifyManager.VerifyInfo
import com.vk.account.verify.h.CodeConfirmPresenter
import com.vk.account.verify.h.PhoneValidationPresenter
import com.vk.account.verify.presenters.PhoneConfirmationPresenter.ConfirmationInfo
import com.vk.auth.api.commands.ValidatePhoneCancelCommand
import com.vtosters.lite.R
import common.mvp.contract.BaseContract

/**
 * The phone check, a dialog over the current activity: the phone (or the last error), the code
 * entry with its resend text, confirm and cancel. Going back returns to the check.
 */
class PhoneVerifyView private constructor(activity: Activity, private val info: VerifyInfo) :
    PhoneConfirmationView, BaseContractView {

    private val dialog = Dialog(activity)
    private val content = LayoutInflater.from(activity).inflate(R.layout.phone_verify, null)
    private val text: TextView = content.findViewById(R.id.phone_verify_text)
    private val code: EditText = content.findViewById(R.id.phone_verify_code)
    private val resend: TextView = content.findViewById(R.id.phone_verify_resend)
    private lateinit var presenter: PhoneValidationPresenter
    private lateinit var codePresenter: CodeConfirmPresenter

    /** The code entry's view: the resend text, tappable when resending is open. */
    private val codeView = object : CodeConfirmView {
        // Disabling the label also keeps its taps from reaching the resend listener set in init.
        override fun setResendText(resendText: String, isResendEnabled: Boolean) {
            resend.text = resendText
            resend.isEnabled = isResendEnabled
        }
    }

    init {
        text.text = info.phone
        dialog.setContentView(content)
        resend.setOnClickListener {
            codePresenter.onCodeSent()
            // without the stored result, validation asks the server for a new code
            info.update(info.getOverridePhone())
            presenter.startValidation()
        }
        content.findViewById<View>(R.id.phone_verify_confirm).setOnClickListener {
            val entered = code.text.toString()
            codePresenter.setCode(entered)
            // A code the code presenter rejects does nothing on this tap. An accepted one is sent
            // with no password and with skipping the password allowed.
            if (codePresenter.isCodeValid()) presenter.confirm(ConfirmationInfo(info.phone, entered, null, true))
        }
        content.findViewById<View>(R.id.phone_verify_cancel).setOnClickListener {
            // Only this button reports USER_CANCEL; dismiss() then sets off the dismiss listener
            // below.
            presenter.cancelVerification(info, ValidatePhoneCancelCommand.Reason.USER_CANCEL)
            dialog.dismiss()
        }
        // Back cancels the dialog: the code presenter is cancelled and the dismiss listener runs
        // as well, but the validation presenter is not told.
        dialog.setOnCancelListener { codePresenter.cancel() }
        dialog.setOnDismissListener {
            codePresenter.onDestroy()
            // Here this is the PhoneVerifyView, not the lambda. The identity check stops a dialog
            // that show() dismissed for a newer one from clearing the newer view.
            if (shown === this) shown = null
        }
    }

    override fun setPresenter(presenter: BaseContract) {
        // Any other BaseContract throws ClassCastException here. Each call also replaces the code
        // presenter.
        this.presenter = presenter as PhoneValidationPresenter
        // a stored result means that a code may have been sent already
        codePresenter = CodeConfirmPresenter(presenter, true, info.hasResult()).apply { setView(codeView) }
    }

    /** The code is on its way: the resend countdown starts. */
    override fun onCodeResent() = codePresenter.onResume()

    /** The code has served its turn: the phone is confirmed. */
    override fun onCodeExpired() = dialog.dismiss()

    /**
     * Network errors and too many attempts both use the no-argument default, which passes nulls,
     * so the text falls back to the generic error string.
     */
    override fun onNetworkError() = onErrorConfirmation()

    override fun onTooManyAttempts() = onErrorConfirmation()

    override fun onErrorConfirmation(error: ConfirmationError?, message: String?) {
        // The error kind never changes the text; only a null message brings in the string
        // resource.
        text.text = message ?: dialog.context.getString(R.string.phone_verify_error)
    }

    override fun onErrorValidation(message: String?) {
        // Shown as given, so a null message leaves the text empty.
        text.text = message
    }

    companion object {
        private var shown: PhoneVerifyView? = null

        fun show(info: VerifyInfo) {
            // Without a current activity nothing is shown, and the presenter is left untouched.
            val activity = PhoneVerifyManager.getActivity() ?: return
            shown?.dialog?.dismiss()
            val view = PhoneVerifyView(activity, info).also { shown = it }
            // The info is set and the view attached before the dialog shows and validation starts,
            // so whatever startValidation reports reaches this view.
            PhoneVerifyManager.getValidationPresenter().run {
                setVerifyInfo(info)
                attachView(view)
                view.dialog.show()
                startValidation()
            }
        }
    }
}
