/*
 * Holds an ordered list of child blocks plus a title, a paging cursor nextFrom and three optional
 * actions. It is read from a Serializer through CREATOR in the same field order that serializeTo
 * writes, after the UIBlock base fields. mergeFrom appends a later page in place, while copy
 * builds an independent tree through UIBlock.copyBlocks. Equality and hashing cover the children,
 * title and actions but leave out nextFrom.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.actions.UIBlockActionEnterEditMode
import com.vk.catalog2.core.blocks.actions.UIBlockActionGoToOwner
import com.vk.catalog2.core.blocks.actions.UIBlockActionShowFilters
import com.vk.core.serialize.Serializer
import java.util.Objects

class UIBlockList : UIBlock {

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<UIBlockList> = object : Serializer.Creator<UIBlockList>() {
            override fun createFromSerializer(s: Serializer) = UIBlockList(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockList>(size)
        }

        /**
         * Builds a new placeholder on each access, with empty strings, UNKNOWN types, owner 0 and
         * no actions, so callers that mutate its blocks share no state.
         */
        val empty: UIBlockList
            get() = UIBlockList(
                "",
                CatalogViewType.UNKNOWN,
                CatalogDataType.UNKNOWN,
                "",
                0,
                emptyList(),
                false,
                "",
                emptyList(),
                null,
                null,
                null,
                null
            )
    }

    override val id: String get() = blockId

    var blocks: ArrayList<UIBlock>
    val title: String
    var nextFrom: String?
    val showFilters: UIBlockActionShowFilters?
    val enterEditMode: UIBlockActionEnterEditMode?
    val goToOwner: UIBlockActionGoToOwner?

    constructor(s: Serializer) : super(s) {
        // A null list from the stream becomes an empty ArrayList, so blocks is never null after
        // reading.
        blocks = s.readArrayList<UIBlock>(UIBlock::class.java.classLoader!!) ?: ArrayList()
        title = s.readString()
        nextFrom = s.readString()
        showFilters = s.readStreamParcelable(UIBlockActionShowFilters::class.java.classLoader)
        enterEditMode = s.readStreamParcelable(UIBlockActionEnterEditMode::class.java.classLoader)
        goToOwner = s.readStreamParcelable(UIBlockActionGoToOwner::class.java.classLoader)
    }

    constructor(
        id: String,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        url: String,
        ownerId: Int,
        filters: List<String>?,
        div: Boolean,
        title: String,
        blocks: List<UIBlock>,
        nextFrom: String?,
        showFilters: UIBlockActionShowFilters?,
        enterEditMode: UIBlockActionEnterEditMode?,
        goToOwner: UIBlockActionGoToOwner?
    ) : super(id, viewType, dataType, url, ownerId, filters, div = div) {
        this.title = title
        // Copies the caller's list into a new ArrayList, so mergeFrom appends without touching the
        // list that was passed in.
        this.blocks = ArrayList(blocks)
        this.nextFrom = nextFrom
        this.showFilters = showFilters
        this.enterEditMode = enterEditMode
        this.goToOwner = goToOwner
    }

    /**
     * Adds the next page: nextFrom is replaced by that page's cursor, even when it is null, and
     * its children go after the current ones with no duplicate check, so merging the same page
     * twice repeats them.
     */
    fun mergeFrom(block: UIBlockList) {
        this.nextFrom = block.nextFrom
        this.blocks.addAll(block.blocks)
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeList(blocks)
        s.writeString(title)
        s.writeString(nextFrom)
        s.writeStreamParcelable(showFilters)
        s.writeStreamParcelable(enterEditMode)
        s.writeStreamParcelable(goToOwner)
    }

    override fun copy(): UIBlockList {
        return UIBlockList(
            blockId, viewType, dataType, url = url, ownerId = ownerId, filters = filters, div = div,
            title = title, blocks = UIBlock.copyBlocks(blocks), nextFrom = nextFrom,
            showFilters = showFilters?.copy(),
            enterEditMode = enterEditMode?.copy(),
            goToOwner = goToOwner?.copy()
        )
    }

    /**
     * nextFrom is not compared, so merging an empty page that changes only the cursor leaves the
     * list equal to before.
     */
    override fun equals(other: Any?): Boolean {
        return other is UIBlockList
                && UIBlock.baseEquals(this, other)
                && blocks == other.blocks
                && title == other.title
                && showFilters == other.showFilters
                && enterEditMode == other.enterEditMode
                && goToOwner == other.goToOwner
    }

    override fun hashCode(): Int {
        return Objects.hash(UIBlock.baseHashCode(this), blocks, title, showFilters, enterEditMode, goToOwner)
    }

    override fun toString(): String = "$viewType of [${blocks.joinToString { it.toString() }}]"
}
