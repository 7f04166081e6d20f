/*
 * Declares the calls a code-entry presenter answers: storing and checking the code, whether a code
 * may be sent, noting a sent code, cancelling, and binding its CodeConfirmView.
 */
package com.vk.account.verify;

import common.mvp.contract.BaseContract;

/**
 * Code-entry contract; CodeConfirmView is given through setView and takes this type as its
 * BaseView parameter.
 */
public interface CodeConfirmContract extends BaseContract {
    void onCodeSent();
    void cancel();
    String getCode();
    boolean isCodeValid();
    boolean canSendCode();
    void setCode(String code);
    /**
     * PhoneVerifyView passes its codeView here right after building the presenter.
     */
    void setView(CodeConfirmView view);

    // Delegates to the default implementation inherited from BaseContract.
    final class Defaults {
        public static void attach(CodeConfirmContract contracts) {
            BaseContract.Defaults.attach(contracts);
        }
    }
}
