/*
 * Boolean status.set request sending text; group_id is added only when groupId is positive, so
 * zero omits it.
 */
package com.vk.api.status;

import com.vk.api.base.BooleanApiRequest;

public class StatusSet extends BooleanApiRequest {
    public StatusSet(String text, int groupId) {
        super("status.set");
        putParam("text", text);
        if (groupId > 0) {
            putIntParam("group_id", groupId);
        }
    }
}
