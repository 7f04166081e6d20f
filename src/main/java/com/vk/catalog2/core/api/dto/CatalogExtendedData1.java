package com.vk.catalog2.core.api.dto;

import com.vk.dto.common.data.JsonParser;

import org.json.JSONObject;

public final class CatalogExtendedData1 {
    private static final <T> CatalogExtendedData2<T> newInstance(JSONObject jSONObject, JsonParser<T> jsonParser) {
        return new CatalogExtendedData2<>(jSONObject, jsonParser);
    }

    /**
     * Raw-typed entry point: the parser's element type is unchecked and the result's type
     * parameter is lost.
     */
    public static final CatalogExtendedData2 create(JSONObject jSONObject, JsonParser jsonParser) {
        return newInstance(jSONObject, jsonParser);
    }
}
