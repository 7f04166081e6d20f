package com.vk.catalog2.core.api.dto;

import com.vk.dto.common.data.JsonParser;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Parses the list under key from the JSON and indexes its items into a caller's map.
 */
public final class CatalogExtendedData2<T> {
    private final JSONObject json;
    private final JsonParser<T> parser;
    private String key;

    public CatalogExtendedData2(JSONObject jSONObject, JsonParser<T> jsonParser) {
        this.json = jSONObject;
        this.parser = jsonParser;
        this.key = "";
    }

    public final String getFieldName() {
        return this.key;
    }

    public final void setFieldName(String str) {
        this.key = str;
    }

    /**
     * A null parse result leaves the map unchanged. Items whose derived keys match overwrite
     * earlier ones.
     */
    public final CatalogExtendedData2<T> fillMap(Map<String, T> map, Function1<? super T, String> functions2) {
        Iterable items = JsonParser.Companion.parseList(this.json, this.key, this.parser);
        if (items != null) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                T next = (T) it.next();
                map.put(functions2.invoke(next), next);
            }
        }
        return this;
    }
}
