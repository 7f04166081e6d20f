package com.vk.account.verify;

import common.mvp.contract.BaseContract;

/**
 * Code-entry contract; PhoneVerifyContracts5 is given through setView and takes this type as its
 * BaseContract1 parameter.
 */
public interface PhoneVerifyContracts3 extends BaseContract {
    void onCodeSent();
    void cancel();
    String getCode();
    boolean isCodeValid();
    boolean isCancellable();
    void setCode(String code);
    void setView(PhoneVerifyContracts5 view);

    // Delegates to the default implementation inherited from BaseContract.
    final class Defaults {
        public static void attach(PhoneVerifyContracts3 contracts) {
            BaseContract.Defaults.attach(contracts);
        }
    }
}
