/*
 * Describes how a catalog block is laid out and moves that description between JSON, a stream and
 * memory. PARSER builds a layout from a server object, while serializeTo and CREATOR write and
 * read the same four fields in the same order. The grid classes below give a dynamic grid's
 * columns and the proportions of their cells.
 */
package com.vk.catalog2.core.api.dto.layout

import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** How a block is shown: its title, view type, whether it is on, and how many items it shows. */
data class CatalogLayout(
    val title: String,
    val viewType: CatalogViewType,
    val isEnabled: Boolean,
    val itemCount: Int
) : Serializer.StreamParcelableAdapter() {
    /**
     * The write order here is the read order of CREATOR; the view type travels as its enum name
     * and is read back with valueOf, so a name the enum lacks throws.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(viewType.name)
        s.writeBoolean(isEnabled)
        s.writeInt(itemCount)
    }

    companion object {
        @JvmField
        val DEFAULT = CatalogLayout("", CatalogViewType.UNKNOWN, true, 0)

        @JvmField
        val PARSER = object : JsonParser<CatalogLayout>() {
            // Missing keys fall back to an empty title, is_enabled true and item_count 0; the view
            // type comes from the name key.
            override fun parse(json: JSONObject) = CatalogLayout(
                json.optString("title"), CatalogViewType.parse(json.optString("name")),
                json.optBoolean("is_enabled", true), json.optInt("item_count")
            )
        }

        @JvmField
        val CREATOR = streamCreator {
            CatalogLayout(it.readString(), CatalogViewType.valueOf(it.readString()), it.readBoolean(), it.readInt())
        }
    }
}

/** The cells of a dynamic grid, column by column. */
data class GridLayout(val columns: List<GridColumn>)

/** A column of a dynamic grid: its cells from the top. */
data class GridColumn(val cells: List<GridCell>)

/** A cell's proportions, [width] to [height]. */
data class GridCell(val width: Int, val height: Int)

/** How a grid shows its items. */
enum class GridItemType { DETAILED, COMPACT, UNKNOWN }
