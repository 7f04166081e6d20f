/*
 * Adds a no-argument error call to ConfirmationView, which PhoneVerifyView uses for network errors
 * and for too many attempts.
 */
package com.vk.account.verify;

/** The view of the phone confirmation presenters. */
public interface PhoneConfirmationView extends ConfirmationView {
    /** A failure of no known kind, without a message. */
    default void onErrorConfirmation() {
        onErrorConfirmation(null, null);
    }
}
