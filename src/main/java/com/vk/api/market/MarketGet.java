/*
 * Requests a page of a group's items by offset and count and parses the response into a list of
 * Good objects. The second constructor narrows this to one album.
 */
package com.vk.api.market;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.Good;
import com.vk.dto.common.data.ServerKeys;
import com.vk.dto.common.data.VKList;
import com.vk.log.L;

import org.json.JSONObject;

/** Возвращает список товаров сообщества. */
public class MarketGet extends ApiRequest<VKList<Good>> implements ServerKeys {
    public MarketGet(int owner_id, int offset, int count) {
        super("market.get");
        putIntParam("owner_id", owner_id);
        putIntParam("offset", offset);
        putIntParam("count", count);
        // extended and photo_sizes are always sent as 1, whichever constructor is used.
        putIntParam("extended", 1);
        putIntParam("photo_sizes", 1);
    }

    public MarketGet(int owner_id, int offset, int count, int album_id) {
        this(owner_id, offset, count);
        // Zero or negative album ids add no filter, so MarketGet(o, 0, 20, 0) matches the
        // three-argument form.
        if (album_id > 0) {
            putIntParam("album_id", album_id);
        }
    }

    @Override
    public VKList<Good> parse(JSONObject response) throws Exception {
        // A missing response object or a parse error is logged and rethrown unchanged.
        try {
            return new VKList<>(response.getJSONObject("response"), Good.PARSER);
        } catch (Exception e) {
            L.error(e);
            throw e;
        }
    }
}
