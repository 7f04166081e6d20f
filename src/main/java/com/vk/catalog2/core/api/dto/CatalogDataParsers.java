package com.vk.catalog2.core.api.dto;

import com.vk.dto.common.data.JsonParser;

import org.json.JSONObject;

public final class CatalogDataParsers {
    private static final <T> CatalogExtendedData2<T> newInstance(JSONObject jSONObject, JsonParser<T> jsonParser) {
        return new CatalogExtendedData2<>(jSONObject, jsonParser);
    }

    public static final <T> CatalogExtendedData2<T> create(JSONObject jSONObject, JsonParser<T> jsonParser) {
        return newInstance(jSONObject, jsonParser);
    }
}
