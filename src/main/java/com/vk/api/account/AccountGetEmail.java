/*
 * Reuses AccountGetSignedData with method account.getEmail and result key email for one owner id.
 */
package com.vk.api.account;

public final class AccountGetEmail extends AccountGetSignedData {

    public AccountGetEmail(int ownerId) {
        super(ownerId, "account.getEmail", "email");
    }
}
