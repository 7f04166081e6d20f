/*
 * Requests one sticker section from store.getStockItems and turns the reply into a StickerSection
 * of parsed stock items. The constructor keeps section and title because parse labels the result
 * with them instead of reading them from the reply. After each item is parsed, the whole list goes
 * through PurchasesUtils.applyPurchases.
 */
package com.vk.api.store;

import com.vk.api.base.ApiConfig;
import com.vk.api.base.ApiRequest;
import com.vk.api.base.utils.PurchasesUtils;
import com.vk.dto.stickers.StickerStockItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreGetStickerSectionByName extends ApiRequest<StoreGetStickerSectionByName.StickerSection> {
    private String section;
    private String title;

    public StoreGetStickerSectionByName(String section, String title, boolean needImages, String ref) {
        super("store.getStockItems");
        putParam("type", "stickers");
        putParam("merchant", "google");
        putParam("section", section);
        putIntParam("force_inapp", 0);
        // no_inapp is 1 when the provider disallows in-app purchases, otherwise 0.
        putIntParam("no_inapp", !ApiConfig.provider.isInAppAllowed() ? 1 : 0);
        putParam("need_images", needImages ? "1" : "0");
        putParam("ref", ref);
        this.section = section;
        this.title = title;
    }

    @Override
    public StickerSection parse(JSONObject o) throws Exception {
        return new StickerSection(o.getJSONObject("response"), this.title, this.section);
    }

    public static class StickerSection {
        public List<StickerStockItem> items;
        public String name;
        public String title;

        /**
         * Takes title and name from the object itself, with optString giving empty strings when
         * they are missing, and takes items from the nested stickers object.
         */
        public StickerSection(JSONObject o) throws JSONException {
            this.title = o.optString("title");
            this.name = o.optString("name");
            loadItems(o.getJSONObject("stickers").getJSONArray("items"));
        }

        public StickerSection(JSONObject o, String title, String name) throws JSONException {
            this.name = name;
            this.title = title;
            loadItems(o.getJSONArray("items"));
        }

        private void loadItems(JSONArray o) throws JSONException {
            // Sized to the array length; getJSONObject throws if any element is not an object.
            this.items = new ArrayList(o.length());
            for (int i = 0; i < o.length(); i++) {
                this.items.add(StickerStockItem.parse(o.getJSONObject(i), 0));
            }
            PurchasesUtils.applyPurchases(this.items);
        }
    }
}
