/*
 * Contract for loading a catalog response asynchronously from an optional id, a start-from cursor
 * and an offset.
 */
package com.vk.catalog2.core.api;

import androidx.annotation.Nullable;

import com.vk.catalog2.core.api.dto.CatalogResponse;

import io.reactivex.Observable;

public interface CatalogRequestFactory<T> {
    Observable<CatalogResponse<T>> request(@Nullable String id, @Nullable String startFrom, @Nullable Integer offset);
}
