/*
 * Static factory that creates a CatalogDataListParser for a JSON object and an item parser. create
 * only forwards to the private newInstance.
 */
package com.vk.catalog2.core.api.dto;

import com.vk.dto.common.data.JsonParser;

import org.json.JSONObject;

public final class CatalogDataParsers {
    private static final <T> CatalogDataListParser<T> newInstance(JSONObject json, JsonParser<T> parser) {
        return new CatalogDataListParser<>(json, parser);
    }

    public static final <T> CatalogDataListParser<T> create(JSONObject json, JsonParser<T> parser) {
        return newInstance(json, parser);
    }
}
