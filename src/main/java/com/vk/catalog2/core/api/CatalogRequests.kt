/*
 * Builds the catalog API requests for section paging, block item paging and search. Each sets its
 * parameters in init. Each parses the reply's response object with the CatalogParser it is given,
 * either as a section or as a block.
 */
package com.vk.catalog2.core.api

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import io.reactivex.Observable
import org.json.JSONObject

/** A request answered by one catalog section. */
abstract class CatalogSectionRequest(method: String, private val parser: CatalogParser) : ApiRequest<CatalogResponse<CatalogSection>>(method) {
    /**
     * getJSONObject throws JSONException when the reply has no response object.
     */
    override fun parse(response: JSONObject) = parser.parseSectionResponse(response.getJSONObject("response"))
}

/** The page of the section [sectionId] from the cursor [nextFrom] (the first page without one). */
open class CatalogGetSection(parser: CatalogParser, sectionId: String, nextFrom: String?) : CatalogSectionRequest("catalog.getSection", parser) {
    init {
        putParam("section_id", sectionId)
        // The same start_from key carries the cursor for block paging below.
        putParam("start_from", nextFrom)
    }
}

/** The page of the block [blockId]'s items from the cursor [nextFrom] (the first page without one). */
class CatalogGetBlockItems(private val parser: CatalogParser, blockId: String, nextFrom: String?) :
    ApiRequest<CatalogResponse<CatalogBlock>>("catalog.getBlockItems") {
    init {
        putParam("block_id", blockId)
        putParam("start_from", nextFrom)
    }

    /**
     * Block replies go through parseBlockResponse rather than the section parser.
     */
    override fun parse(response: JSONObject) = parser.parseBlockResponse(response.getJSONObject("response"))
}

/** The catalog's results for [query], as a section. */
class CatalogSearch(parser: CatalogParser, query: String) : CatalogSectionRequest("catalog.search", parser) {
    init {
        putParam("q", query)
    }
}

/** Searches the catalog for the query set on it; its further pages are pages of the result section. */
class CatalogSearchRequestFactory(parser: CatalogParser) : SearchRequestFactory(parser) {
    /**
     * startFrom and offset are ignored, so every call requests only the query's first page.
     */
    override fun createRequest(query: String, startFrom: String?, offset: Int?): Observable<CatalogResponse<CatalogSection>> =
        CatalogSearch(parser, query).toObservable()
}
