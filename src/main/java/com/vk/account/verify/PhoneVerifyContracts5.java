package com.vk.account.verify;

import common.mvp.contract.BaseContract1;

/**
 * View contract whose BaseContract1 parameter is PhoneVerifyContracts3, which receives it through
 * setView.
 */
public interface PhoneVerifyContracts5  extends BaseContract1<PhoneVerifyContracts3> {
    void setPhoneNumber(String phoneNumber, boolean isPhoneUnknown);
}
