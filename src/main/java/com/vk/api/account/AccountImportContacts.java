/*
 * Uploads contacts, together with the caller's phone and a code, to account.importContacts.
 * AccountSearchContacts is reused both to build the contacts parameter and to parse the reply.
 */
package com.vk.api.account;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.Contact;

import java.util.List;

import org.json.JSONObject;

public final class AccountImportContacts extends ApiRequest<AccountSearchContacts.Response> {
    public AccountImportContacts(String phone, List<Contact> contacts, String code) {
        super("account.importContacts");
        // The serialized contacts go out as a single string parameter.
        putParam("contacts", AccountSearchContacts.Companion.serializeContacts(phone, contacts, code).toString());
    }

    @Override
    public AccountSearchContacts.Response parse(JSONObject response) throws Exception {
        return new AccountSearchContacts.Response(response.getJSONObject("response"));
    }
}
