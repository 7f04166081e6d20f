package com.vk.account.verify;

/**
 * Failure kinds passed to ConfirmationView.onErrorConfirmation; ConfirmationErrorMapping
 * gives each a case number.
 */
public enum PhoneVerifyContracts$ConfirmationError {
    INCORRECT_SMS,
    ERROR_IO
}
