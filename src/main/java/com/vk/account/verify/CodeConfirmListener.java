package com.vk.account.verify;

import common.mvp.contract.BaseContract;

/**
 * Type parameter of ConfirmationView; covers resending the code and showing the phone.
 */
public interface CodeConfirmListener extends BaseContract {
    void onResendRequested();

    boolean isResendAvailable();

    void showPhoneNumber(String phone);
}
