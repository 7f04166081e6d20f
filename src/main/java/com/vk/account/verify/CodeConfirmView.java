package com.vk.account.verify;

import common.mvp.contract.BaseContract1;

/**
 * View contract whose BaseContract1 parameter is CodeConfirmContract, which receives it through
 * setView.
 */
public interface CodeConfirmView extends BaseContract1<CodeConfirmContract> {
    void setPhoneNumber(String phoneNumber, boolean isPhoneUnknown);
}
