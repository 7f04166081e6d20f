/*
 * Holds one catalog block (its id, data type, paging cursor, url, badge, layout, buttons, filter
 * ids and the ids of the items it shows) and writes itself to and rebuilds itself from a
 * Serializer stream. The layout supplies the view type, item count, enabled flag and default
 * title. Items are looked up on demand in a CatalogExtendedData by the block's type. A title
 * override, set after construction, changes title and displayId but is neither serialized nor
 * compared in equality.
 */
package com.vk.catalog2.core.api.dto

import com.vk.catalog2.core.api.dto.buttons.CatalogButton
import com.vk.catalog2.core.api.dto.layout.CatalogLayout
import com.vk.core.extensions.SerializerExt
import com.vk.core.serialize.Serializer

class CatalogBlock(
    private val blockId: String,
    val type: CatalogDataType,
    val nextFrom: String?,
    private val url: String?,
    val badge: CatalogBadge?,
    val layout: CatalogLayout,
    val buttons: ArrayList<CatalogButton>,
    val trackCode: String?,
    val filterIds: List<String>?,
    private val itemIds: List<String>
) : Serializer.StreamParcelableAdapter() {

    /**
     * Kept only in memory: serializeTo skips it, so a block rebuilt through CREATOR starts with no
     * override.
     */
    private var titleOverride: String? = null

    val layoutTitle
        get() = layout.title

    val viewType
        get() = layout.viewType

    val isLayoutEnabled
        get() = layout.isEnabled

    val itemCount
        get() = layout.itemCount

    val title: String
        get() = titleOverride ?: layout.title

    val id: String
        get() = blockId

    /**
     * Looks up each item id under this block's type and drops ids that resolve to null, keeping
     * their order; for ids [a, b, c] where b is not found, the result holds the objects for a and
     * c.
     */
    fun resolveItems(data: CatalogExtendedData): List<Any> = itemIds.mapNotNull { id ->
        data.getByType(type, id)
    }

    // Falls back to the block id when no override has been set.
    val displayId: String
        get() = titleOverride ?: blockId

    override fun toString(): String = "$type ${layout.viewType} items:${itemIds.size}"

    /**
     * The write order here must match the read order in CREATOR; changing one without the other
     * shifts every later field onto the wrong constructor parameter.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(blockId)
        s.writeString(type.id)
        s.writeString(nextFrom)
        s.writeString(url)
        s.writeParcelable(badge)
        s.writeParcelable(layout)
        s.writeParcelableList(buttons)
        s.writeString(trackCode)
        s.writeStringList(filterIds)
        s.writeStringList(itemIds)
    }

    fun setTitleOverride(titleOverride: String?) {
        this.titleOverride = titleOverride
    }

    /**
     * Compares the ten constructor fields only, so two blocks that differ just in titleOverride
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is CatalogBlock) {
            return blockId == other.blockId &&
                    type == other.type &&
                    nextFrom == other.nextFrom &&
                    url == other.url &&
                    badge == other.badge &&
                    layout == other.layout &&
                    buttons == other.buttons &&
                    trackCode == other.trackCode &&
                    filterIds == other.filterIds &&
                    itemIds == other.itemIds
        }
        return false
    }

    /**
     * Mixes in the same fields that equals compares, so equal blocks hash alike; null fields add
     * 0.
     */
    override fun hashCode(): Int {
        var result = blockId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (nextFrom?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (badge?.hashCode() ?: 0)
        result = 31 * result + layout.hashCode()
        result = 31 * result + buttons.hashCode()
        result = 31 * result + (trackCode?.hashCode() ?: 0)
        result = 31 * result + (filterIds?.hashCode() ?: 0)
        result = 31 * result + itemIds.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<CatalogBlock> = object : Serializer.Creator<CatalogBlock>() {
            override fun createFromSerializer(s: Serializer): CatalogBlock {
                // blockId and layout must be present, since a null read for either throws at the
                // !!, while a missing button list becomes an empty list.
                return CatalogBlock(
                    s.readString()!!,
                    CatalogDataType.byId(s.readString()),
                    s.readString(),
                    s.readString(),
                    s.readParcelable(CatalogBadge::class.java.classLoader),
                    s.readParcelable(CatalogLayout::class.java.classLoader)!!,
                    s.readParcelableArrayList(CatalogButton::class.java.classLoader!!) ?: arrayListOf(),
                    s.readString(),
                    SerializerExt.readStringList(s),
                    SerializerExt.readStringList(s)
                )
            }

            override fun newArray(size: Int): Array<CatalogBlock?> = arrayOfNulls(size)
        }
    }
}
