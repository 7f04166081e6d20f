/*
 * Parses a JSON list field with a JsonParser and puts each item into a caller's map under a key
 * derived from the item. fillMap reads whichever field name was last set through setFieldName.
 */
package com.vk.catalog2.core.api.dto;

import com.vk.dto.common.data.JsonParser;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Parses the list under key from the JSON and indexes its items into a caller's map.
 */
public final class CatalogDataListParser<T> {
    private final JSONObject json;
    private final JsonParser<T> parser;
    private String key;

    public CatalogDataListParser(JSONObject json, JsonParser<T> parser) {
        this.json = json;
        this.parser = parser;
        this.key = "";
    }

    public final String getFieldName() {
        return this.key;
    }

    public final void setFieldName(String fieldName) {
        this.key = fieldName;
    }

    /**
     * A null parse result leaves the map unchanged. Items whose derived keys match overwrite
     * earlier ones.
     */
    public final CatalogDataListParser<T> fillMap(Map<String, T> map, Function1<? super T, String> keyOf) {
        // parseList may return null, which leaves the map unchanged.
        Iterable items = JsonParser.Companion.parseList(this.json, this.key, this.parser);
        if (items != null) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                T next = (T) it.next();
                // keyOf runs once per item, in list order. Example: if keyOf returns an item's id,
                // items with ids 1, 2 and 1 leave two entries.
                map.put(keyOf.invoke(next), next);
            }
        }
        // Returning this lets fillMap calls be chained on one parser.
        return this;
    }
}
