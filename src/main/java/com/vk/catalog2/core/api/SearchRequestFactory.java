package com.vk.catalog2.core.api;

import com.vk.api.base.ApiRequest;
import com.vk.catalog2.core.CatalogParser;
import com.vk.catalog2.core.api.dto.CatalogResponse;
import com.vk.catalog2.core.api.dto.CatalogSection;
import com.vk.core.extensions.StringExt;

import io.reactivex.Observable;

/**
 * Subclasses supply createRequest, which runs only when request gets neither str2 nor num.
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

    protected Observable<CatalogResponse<CatalogSection>> loadSection(String str, String str2) {
        CatalogParser catalogParser = this.parser;
        if (str == null) {
            str = "";
        }
        // A null str is passed on as an empty string.
        return new CatalogGetSection(catalogParser, str, str2).toObservable();
    }

    public abstract Observable<CatalogResponse<CatalogSection>> createRequest(String str, String str2, Integer num);

    @Override // com.vk.catalog2.core.api.CatalogRequestFactory
    public final Observable<CatalogResponse<CatalogSection>> request(String str, String str2, Integer num) {
        // Both null: search with the stored query, or an empty string if unset. Otherwise load
        // section str with str2; num is then ignored.
        if (str2 == null && num == null) {
            String str3 = this.query;
            if (str3 == null) {
                str3 = "";
            }
            return createRequest(str3, str2, num);
        }
        return loadSection(str, str2);
    }

    public final void setQuery(String str) {
        this.query = str;
    }

    public final String getQuery() {
        return this.query;
    }

    /**
     * Null clears the value. setQuery never updates this field, so callers set both.
     */
    public final void setNormalizedQuery(String str) {
        this.normalizedQuery = str != null ? StringExt.normalize(str) : null;
    }

    public final String getNormalizedQuery() {
        return this.normalizedQuery;
    }
}
