/*
 * Builds the catalog.getFriends request and the request for further pages of one of its sections.
 * Both pass the catalog's ref on, so every page request carries it.
 */
package com.vk.catalog2.core.api.requests

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.CatalogGetSection
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogResponse
import org.json.JSONObject

/** The friends catalog of [userId] (0: the signed-in user's), opened from [ref] with the [trackCode] of what led there. */
class CatalogGetFriends @JvmOverloads constructor(ref: String?, trackCode: String?, extended: Boolean = true, userId: Int) :
    ApiRequest<CatalogResponse<CatalogCatalog>>("catalog.getFriends") {
    init {
        putParam("ref", ref)
        putParam("track_code", trackCode)
        putIntParam("extended", if (extended) 1 else 0)
        // A zero id sends no user_id parameter at all.
        if (userId != 0) putIntParam("user_id", userId)
    }

    /**
     * The catalog is read by a new CatalogParser from the response key of the reply; a reply
     * without that key throws.
     */
    override fun parse(response: JSONObject) = CatalogParser().parseCatalogResponse(response.getJSONObject("response"))
}

/** A page of a friends catalog section, with the catalog's [ref]. */
class CatalogGetSectionFriends(ref: String?, sectionId: String, nextFrom: String?) : CatalogGetSection(CatalogParser(), sectionId, nextFrom) {
    init {
        putParam("ref", ref)
    }
}
