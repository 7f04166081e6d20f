/*
 * Wraps a catalog's header and sections as one block. It takes the header's id as its block id and
 * carries no view type, URL, owner or filters of its own.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType

/** A whole catalog: its [header] section and its [sections], of which [selectedSectionId] is shown first. */
class UIBlockCatalog(val header: UIBlockList, val sections: List<UIBlockList>, val selectedSectionId: String) :
    UIBlock(header.id, CatalogViewType.UNKNOWN, CatalogDataType.DATA_SYNTHETIC_CATALOG, "", 0, null) {

    override val id: String get() = blockId

    override fun copy() = UIBlockCatalog(header.copy(), sections.map { it.copy() }, selectedSectionId)
}
