/*
 * Asks store.getFriendsList for extended user profiles tied to a sticker product, with count 5000
 * and uid as source_ids, and parses each with UserProfile.PARSER.
 */
package com.vk.api.store;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.user.UserProfile;

public class StoreGetFriendsList extends ListAPIRequest<UserProfile> {
    public StoreGetFriendsList(int productId, String uid) {
        super("store.getFriendsList", UserProfile.PARSER);
        putParam("type", "stickers");
        putParam("source_ids", uid);
        putIntParam("count", 5000);
        putIntParam("product_id", productId);
        putIntParam("extended", 1);
        // Requests three photo sizes plus online status for each profile.
        putParam("fields", "photo_200,photo_100,photo_50,online");
    }
}
