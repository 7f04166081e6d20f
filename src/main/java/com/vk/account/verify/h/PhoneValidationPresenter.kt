/*
 * Handles the server requests of phone validation for a VerifyInfo: validate the phone to get a
 * result with a sid, then confirm it with a code, or cancel it. startValidation calls
 * validatePhone. That call reuses a stored result or sends ValidatePhoneCommand with the
 * replacement phone, stores the result in the VerifyInfo, and then starts the confirmation flow.
 * confirm sends ValidatePhoneConfirmCommand with the sid from that stored result. confirmInfo
 * guards the request in flight, so a second confirm made while one is pending is ignored.
 * setVerifyInfo must be called before startValidation or confirm.
 */
package com.vk.account.verify.h

import base.mvp.contract.BaseContractView
import com.vk.account.verify.PhoneConfirmationView
import com.vk.account.verify.PhoneVerifyManager
import com.vk.account.verify.PhoneVerifyManager.VerifyCallback
import com.vk.account.verify.PhoneVerifyManager.VerifyInfo
import com.vk.account.verify.presenters.PhoneConfirmationPresenter
import com.vk.account.verify.presenters.PhoneConfirmationPresenter.ConfirmationInfo
import com.vk.auth.api.commands.ValidatePhoneCancelCommand
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.internal.AuthLibBridge
import com.vk.core.extensions.subscribeSilently
import com.vk.core.extensions.withProgress
import com.vk.core.util.AppContextHolder
import com.vk.log.L
import com.vtosters.lite.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class PhoneValidationPresenter : PhoneConfirmationPresenter() {

    /**
     * Set through setVerifyInfo; confirm and startValidation both need it.
     */
    private var verifyInfo: VerifyInfo? = null
    /**
     * Not null only while a confirm request is running; doFinally clears it on success or on
     * error.
     */
    private var confirmInfo: ConfirmationInfo? = null

    fun setVerifyInfo(info: VerifyInfo) {
        this.verifyInfo = info
    }

    override fun confirm(confirmation: ConfirmationInfo?) {
        verifyInfo?.let { info ->
            if (confirmInfo == null) {
                confirmInfo = confirmation

                // Validation must have stored a result first, since confirmPhone reads its sid.
                confirmPhone(info, confirmInfo!!)
                        .doFinally { confirmInfo = null }
                        .subscribe(Consumer<ConfirmPhoneResponse> { response ->
                            L.info("phone confirm $response")
                            // A successful response is reported through onCodeExpired, and any
                            // error shows a fixed localized message rather than the server text.
                            view?.onCodeExpired()
                        }, Consumer<Throwable> { e ->
                            L.e("phone confirmation error=$e")
                            showError(AppContextHolder.context.getString(R.string.phone_verify_error))
                        })
            }
        } ?: run {
            // Without a VerifyInfo nothing is sent, and the default error is shown.
            L.e("error confirmation!")
            showError()
        }
    }

    fun cancelVerification(info: VerifyInfo, reason: ValidatePhoneCancelCommand.Reason) {
        cancelPhoneValidation(info, reason)
    }

    /**
     * Links both directions, so the view calls back into this presenter and the presenter's
     * callbacks reach the view.
     */
    fun attachView(view: PhoneConfirmationView) {
        this.view = view
        (view as BaseContractView).setPresenter(this)
    }

    fun startValidation() {
        verifyInfo?.let { info ->
            validatePhone(info, object : VerifyCallback {
                override fun onVerified(info: VerifyInfo) {
                    // Passes the replacement phone, which is null when none was set or it was
                    // blank.
                    startConfirmation(AppContextHolder.context, info.getOverridePhone())
                }

                override fun onFailed(info: VerifyInfo, message: String) {
                    view?.onErrorValidation(message)
                }

                override fun onCancelled(info: VerifyInfo) {
                    view?.onErrorConfirmation()
                }

                override fun onExpired(info: VerifyInfo) {
                    view?.onErrorConfirmation()
                }
            })
        } ?: run {
            // Without a VerifyInfo no request is made and the view gets no callback.
            L.e("error: empty verify info!")
        }
    }

    companion object {

        fun validatePhone(info: VerifyInfo, callback: VerifyCallback?): Disposable? {
            // A stored result is reused, so no second request is sent and null is returned.
            if (info.hasResult()) {
                callback?.onVerified(info)
            } else {
                // The phone is read before the request, so the result is stored with the same
                // phone that was sent.
                val phone = info.getOverridePhone()
                return validatePhoneRequest(info, phone).subscribe(
                        Consumer<ValidatePhoneResult> { result ->
                            info.update(phone, result)
                            callback?.onVerified(info)
                        },
                        Consumer<Throwable> { e ->
                            callback?.onFailed(info, e.message.orEmpty())
                        }
                )
            }
            // Reached only on the stored-result path; the request path returns its subscription
            // earlier.
            return null
        }

        private fun confirmPhone(info: VerifyInfo,
                                 data: ConfirmationInfo): Observable<ConfirmPhoneResponse> {
            // Uses the sid from the validation result, not the sid of the original verify record.
            val sid = info.getResult()!!.sid
            return AuthLibBridge.authModel().run {
                execute(ValidatePhoneConfirmCommand(
                        data.phone, sid, data.code, data.password, data.canSkipPassword, clientId, clientSecret))
                        .withProgress(PhoneVerifyManager.getActivity())
            }
        }

        /**
         * Both validation and confirmation show progress against the current activity.
         */
        private fun validatePhoneRequest(info: VerifyInfo,
                                         newPhone: String?): Observable<ValidatePhoneResult> {
            return AuthLibBridge.authModel().let { auth ->
                auth.execute(ValidatePhoneCommand(
                        info.getVerify().sid,
                        newPhone,
                        false,
                        auth.clientId,
                        auth.clientSecret,
                        auth.deviceId
                )).withProgress(PhoneVerifyManager.getActivity())
            }
        }

        /**
         * Returns nothing, so callers never learn whether the cancel request succeeded.
         */
        fun cancelPhoneValidation(info: VerifyInfo, reason: ValidatePhoneCancelCommand.Reason) {
            AuthLibBridge.authModel().let { auth ->
                auth.execute(ValidatePhoneCancelCommand(info.getVerify().sid, reason, auth.clientId, auth.clientSecret))
            }.subscribeSilently()
        }
    }
}
