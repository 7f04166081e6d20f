/*
 * Lists the outcomes a phone-confirmation presenter reports to its view. Defaults gives Java
 * callers static entry points to the two error callbacks; each takes a bit mask and a marker
 * alongside the message, and reaches the view only when the marker is null.
 */
package com.vk.account.verify;

import common.mvp.contract.BaseView;

/**
 * The view of a phone confirmation, whose presenter is a CodeConfirmListener: told how the code
 * and the check went.
 */
public interface ConfirmationView extends BaseView<CodeConfirmListener> {
    void onCodeExpired();
    void onNetworkError();
    void onCodeResent();
    void onTooManyAttempts();

    /**
     * error may be null: PhoneConfirmationView's no-argument form and
     * PhoneConfirmationPresenter.showError both pass null for it.
     */
    void onErrorConfirmation(PhoneVerifyContracts.ConfirmationError error, String message);

    void onErrorValidation(String message);

    // Static helpers that fill in the optional message argument when the mask marks it as omitted.
    final class Defaults {
        /**
         * The 2 bit in mask means the message was left out, so null is passed whatever message
         * holds. A non-null marker always throws.
         */
        public static void onErrorConfirmation(ConfirmationView contracts, PhoneVerifyContracts.ConfirmationError error, String message, int mask, Object marker) {
            if (marker == null) {
                // Only the 2 bit is tested, so mask 2 or 3 clears the message while mask 1 keeps
                // it.
                if ((mask & 2) != 0) {
                    message = null;
                }

                // The error is passed on unchanged; only the message depends on the mask.
                contracts.onErrorConfirmation(error, message);
            } else {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onErrorConfirmation");
            }
        }

        /**
         * Same scheme using the 1 bit. For example, mask 1 turns any message into null, and mask 0
         * keeps it.
         */
        public static void onErrorValidation(ConfirmationView contracts, String message, int mask, Object marker) {
            if (marker == null) {
                // Only the 1 bit is tested here, so mask 3 also clears the message while mask 2
                // keeps it.
                if ((mask & 1) != 0) {
                    message = null;
                }

                // The view receives the message, or null when the mask cleared it.
                contracts.onErrorValidation(message);
            } else {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onErrorValidation");
            }
        }
    }
}
