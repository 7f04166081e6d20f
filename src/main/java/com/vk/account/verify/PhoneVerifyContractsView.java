package com.vk.account.verify;

import common.mvp.contract.BaseView;

/**
 * Joins BaseView over PhoneVerifyContracts with VerifyCallback, so one object fills both
 * roles.
 */
public interface PhoneVerifyContractsView extends BaseView<PhoneVerifyContracts>, PhoneVerifyManager.VerifyCallback {
}
