package com.vk.account.verify;

import common.mvp.contract.BaseContract1;

/**
 * Joins BaseContract1 over PhoneVerifyContracts with VerifyCallback, so one object fills both
 * roles.
 */
public interface PhoneVerifyContractsView extends BaseContract1<PhoneVerifyContracts>, PhoneVerifyManager.VerifyCallback {
}
