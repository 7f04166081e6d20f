package com.vk.catalog2.core.api;

import com.vk.api.base.ApiRequest;
import com.vk.catalog2.core.CatalogParser;
import com.vk.catalog2.core.api.dto.CatalogResponse;
import com.vk.catalog2.core.api.dto.CatalogSection;
import com.vk.core.extensions.StringExt;

import io.reactivex.Observable;

/**
 * Subclasses supply createRequest, which runs only when request gets neither startFrom nor offset.
 */
public abstract class SearchRequestFactory implements CatalogRequestFactory<CatalogSection> {
    private final CatalogParser parser;
    private String query;
    private String normalizedQuery;

    public SearchRequestFactory(CatalogParser catalogParser) {
        this.parser = catalogParser;
    }

    protected final CatalogParser getParser() {
        return this.parser;
    }

    protected Observable<CatalogResponse<CatalogSection>> loadSection(String sectionId, String startFrom) {
        if (sectionId == null) {
            sectionId = "";
        }
        // A null sectionId is passed on as an empty string.
        return new CatalogGetSection(this.parser, sectionId, startFrom).toObservable();
    }

    public abstract Observable<CatalogResponse<CatalogSection>> createRequest(String query, String startFrom, Integer offset);

    @Override // com.vk.catalog2.core.api.CatalogRequestFactory
    public final Observable<CatalogResponse<CatalogSection>> request(String id, String startFrom, Integer offset) {
        // Both null: search with the stored query, or an empty string if unset. Otherwise load
        // section id from startFrom; offset is then ignored.
        if (startFrom == null && offset == null) {
            String query = this.query;
            if (query == null) {
                query = "";
            }
            return createRequest(query, startFrom, offset);
        }
        return loadSection(id, startFrom);
    }

    public final void setQuery(String query) {
        this.query = query;
    }

    public final String getQuery() {
        return this.query;
    }

    /**
     * Null clears the value. setQuery never updates this field, so callers set both.
     */
    public final void setNormalizedQuery(String query) {
        this.normalizedQuery = query != null ? StringExt.normalize(query) : null;
    }

    public final String getNormalizedQuery() {
        return this.normalizedQuery;
    }
}
