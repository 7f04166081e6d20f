/*
 * Gives each PhoneVerifyContracts.ConfirmationError a case number by its ordinal, filled when the
 * class loads: INCORRECT_SMS gets 1 and ERROR_IO gets 2.
 */
package com.vk.account.verify.views;

import com.vk.account.verify.PhoneVerifyContracts;

// Switch indices for confirmation errors.
public final class ConfirmationErrorMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[PhoneVerifyContracts.ConfirmationError.values().length];

    static {
        $EnumSwitchMapping$0[PhoneVerifyContracts.ConfirmationError.INCORRECT_SMS.ordinal()] = 1;
        $EnumSwitchMapping$0[PhoneVerifyContracts.ConfirmationError.ERROR_IO.ordinal()] = 2;
    }
}
