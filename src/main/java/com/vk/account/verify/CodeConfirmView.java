/*
 * Gives the code-entry presenter one way to update its view: the resend label and whether tapping
 * it is allowed.
 */
package com.vk.account.verify;

import common.mvp.contract.BaseView;

/**
 * View contract whose BaseView parameter is CodeConfirmContract, which receives it through
 * setView.
 */
public interface CodeConfirmView extends BaseView<CodeConfirmContract> {
    void setResendText(String text, boolean isResendEnabled);
}
