package com.vk.account.verify;

import common.mvp.contract.BaseContract;

/**
 * Code-entry contract whose view is a PhoneVerifyContractsView, given through setView.
 */
public interface PhoneVerifyContracts extends BaseContract {
    void setView(PhoneVerifyContractsView view);
    void submitCode(String code);

    /**
     * Failure kinds passed to ConfirmationView.onErrorConfirmation; ConfirmationErrorMapping
     * gives each a case number.
     */
    enum ConfirmationError {
        INCORRECT_SMS,
        ERROR_IO
    }

    // Delegates to the default implementation inherited from BaseContract.
    public static final class Defaults {
        public static void attach(PhoneVerifyContracts contracts) {
            BaseContract.Defaults.attach(contracts);
        }
    }
}
