/*
 * Lets a confirmation view's presenter hear of resend requests, take the entered code and report
 * whether one is held.
 */
package com.vk.account.verify;

import common.mvp.contract.BaseContract;

/**
 * Type parameter of ConfirmationView; covers resending the code and the code entered.
 */
public interface CodeConfirmListener extends BaseContract {
    void onResendRequested();

    boolean hasCode();

    void onCodeEntered(String code);
}
