/*
 * Maps each libverify VerificationApi.FailReason to a small case number by its ordinal, so code
 * can branch on an int read from this table instead of on the enum itself. The table is filled
 * once, when the class loads.
 */
package com.vk.account.verify.h;

import ru.mail.libverify.api.VerificationApi;

// Switch indices for libverify fail reasons.
public final class FailReasonMapping {
    /**
     * Sized to the enum's constant count; any reason not set below keeps the array default of 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[VerificationApi.FailReason.values().length];

    static {
        $EnumSwitchMapping$0[VerificationApi.FailReason.INCORRECT_SMS_CODE.ordinal()] = 1;
        $EnumSwitchMapping$0[VerificationApi.FailReason.GENERAL_ERROR.ordinal()] = 2;
        $EnumSwitchMapping$0[VerificationApi.FailReason.RATELIMIT.ordinal()] = 3;
        $EnumSwitchMapping$0[VerificationApi.FailReason.NO_NETWORK.ordinal()] = 4;
        $EnumSwitchMapping$0[VerificationApi.FailReason.NETWORK_ERROR.ordinal()] = 5;
        $EnumSwitchMapping$0[VerificationApi.FailReason.UNSUPPORTED_NUMBER.ordinal()] = 6;
        $EnumSwitchMapping$0[VerificationApi.FailReason.INCORRECT_PHONE_NUMBER.ordinal()] = 7;
    }
}
