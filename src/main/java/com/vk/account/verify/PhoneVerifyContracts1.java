package com.vk.account.verify;

import common.mvp.contract.BaseContract;

/**
 * Type parameter of PhoneVerifyContracts4; covers resending the code and showing the phone.
 */
public interface PhoneVerifyContracts1 extends BaseContract {
    void onResendRequested();

    boolean isResendAvailable();

    void showPhoneNumber(String phone);
}
