/*
 * Requests account.getCommentGroups and builds a VKList of Group from the response object. The
 * fields parameter is sent only when it is non-null and non-empty.
 */
package com.vk.api.account;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.data.JsonParser;
import com.vk.dto.common.data.VKList;
import com.vk.dto.group.Group;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountGetCommentGroups extends ApiRequest<VKList<Group>> {
    @Override
    public VKList<Group> parse(JSONObject response) throws Exception {
        // The anonymous JsonParser is handed to VKList and turns a single item object into a
        // Group.
        return new VKList<>(response.getJSONObject("response"), new JsonParser<Group>() {
            @Override
            public Group parse(JSONObject item) throws JSONException {
                return new Group(item);
            }
        });
    }

    public AccountGetCommentGroups(String fields) {
        super("account.getCommentGroups");
        if (fields != null && !fields.isEmpty()) {
            putParam("fields", fields);
        }
    }
}
