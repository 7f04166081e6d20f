/*
 * Holds the reply that replaces catalog blocks: replacement entries with the reply's extended data
 * and its nextCursor.
 */
package com.vk.catalog2.core.api.dto.replacement

import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogExtendedData

/** The blocks that take the place of the block [fromBlockId]. */
class CatalogReplacement(val fromBlockId: String, val toBlocks: List<CatalogBlock>)

class CatalogReplacementResponse(
    val items: List<CatalogReplacement>,
    val extendedData: CatalogExtendedData,
    val nextCursor: String
)
