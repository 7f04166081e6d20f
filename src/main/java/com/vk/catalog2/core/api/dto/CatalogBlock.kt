package com.vk.catalog2.core.api.dto

import com.vk.catalog2.core.api.dto.buttons.CatalogButton
import com.vk.catalog2.core.api.dto.layout.CatalogLayout
import com.vk.core.extensions.SerializerExt
import com.vk.core.serialize.Serializer

class CatalogBlock(
    private val catalogId: String,
    val type: CatalogDataType,
    val subtitle: String?,
    private val hint: String?,
    val badge: CatalogBadge?,
    val layout: CatalogLayout,
    val buttons: ArrayList<CatalogButton>,
    val actionUrl: String?,
    val filterIds: List<String>?,
    private val itemIds: List<String>
) : Serializer.StreamParcelableAdapter() {

    /**
     * Kept out of equals, hashCode and writeToParcel, so it is lost on a round trip, and two
     * blocks that differ only here compare equal.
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
        get() = catalogId

    /**
     * Ids with no match in data are dropped, so the result keeps itemIds order but can be shorter,
     * or empty when nothing matches.
     */
    fun resolveItems(data: CatalogExtendedData): List<Any> = itemIds.mapNotNull { id ->
        data.getByType(type, id)
    }

    // Falls back to the block id when no override has been set.
    val displayId: String
        get() = titleOverride ?: catalogId

    override fun toString(): String = "$type ${layout.viewType} items:${itemIds.size}"

    /**
     * Fields are read back by position in createFromSerializer, so any added, removed or reordered
     * write needs the same change there.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(catalogId)
        // Only the type id is stored; CatalogDataType.byId rebuilds the type on read.
        s.writeString(type.id)
        s.writeString(subtitle)
        s.writeString(hint)
        s.writeParcelable(badge)
        s.writeParcelable(layout)
        s.writeParcelableList(buttons)
        s.writeString(actionUrl)
        s.writeStringList(filterIds)
        s.writeStringList(itemIds)
    }

    fun setTitleOverride(titleOverride: String?) {
        this.titleOverride = titleOverride
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is CatalogBlock) {
            return catalogId == other.catalogId &&
                    type == other.type &&
                    subtitle == other.subtitle &&
                    hint == other.hint &&
                    badge == other.badge &&
                    layout == other.layout &&
                    buttons == other.buttons &&
                    actionUrl == other.actionUrl &&
                    filterIds == other.filterIds &&
                    itemIds == other.itemIds
        }
        return false
    }

    /**
     * Uses the same fields as equals, so equal blocks hash alike.
     */
    override fun hashCode(): Int {
        var result = catalogId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (hint?.hashCode() ?: 0)
        result = 31 * result + (badge?.hashCode() ?: 0)
        result = 31 * result + layout.hashCode()
        result = 31 * result + buttons.hashCode()
        result = 31 * result + (actionUrl?.hashCode() ?: 0)
        result = 31 * result + (filterIds?.hashCode() ?: 0)
        result = 31 * result + itemIds.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<CatalogBlock> = object : Serializer.Creator<CatalogBlock>() {
            override fun createFromSerializer(s: Serializer): CatalogBlock {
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
