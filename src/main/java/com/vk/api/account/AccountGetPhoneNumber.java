/*
 * Reuses AccountGetSignedData with method account.getPhone and key phone_number for one owner id.
 */
package com.vk.api.account;

public final class AccountGetPhoneNumber extends AccountGetSignedData {

    public AccountGetPhoneNumber(int ownerId) {
        super(ownerId, "account.getPhone", "phone_number");
    }
}
