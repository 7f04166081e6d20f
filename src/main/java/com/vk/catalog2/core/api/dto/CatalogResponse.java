/*
 * Immutable pair that holds a response payload of type T together with its extended data, both set
 * once in the constructor.
 */
package com.vk.catalog2.core.api.dto;

public final class CatalogResponse<T> {
    private final T data;
    private final CatalogExtendedData extendedData;

    public CatalogResponse(T data, CatalogExtendedData extendedData) {
        this.data = data;
        this.extendedData = extendedData;
    }

    public final CatalogExtendedData getExtendedData() {
        return this.extendedData;
    }

    public final T getData() {
        return this.data;
    }
}
