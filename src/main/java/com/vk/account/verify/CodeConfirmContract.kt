package com.vk.account.verify

typealias CodeConfirmContract = PhoneVerifyContracts3
typealias CodeConfirmView = PhoneVerifyContracts5
typealias CodeConfirmListener = PhoneVerifyContracts1
