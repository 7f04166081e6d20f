/*
 * Blocks that stand for controls of a list: showing filters, entering edit mode, going to the
 * owner and playing a block's audio. They carry only the common block fields, except the play
 * action, which also streams a target block id and a shuffle flag after them. Each concrete class
 * offers its stream constructor as CREATOR.
 */
package com.vk.catalog2.core.blocks.actions

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import java.util.Objects

/** A control of a list (a button of its header and the like); it is its own block. */
abstract class UIBlockAction : UIBlock {
    constructor(s: Serializer) : super(s)

    constructor(id: String, viewType: CatalogViewType, dataType: CatalogDataType, url: String, ownerId: Int, filters: List<String>?, div: Boolean) :
        super(id, viewType, dataType, url, ownerId, filters, div = div)

    override val id: String get() = blockId

    /**
     * Equality requires the same concrete class, so a show-filters action and a go-to-owner action
     * with identical fields are not equal. The subclasses without extra fields inherit this equals
     * as it is.
     */
    override fun equals(other: Any?) = other is UIBlock && other.javaClass == javaClass && UIBlock.baseEquals(this, other)

    /**
     * Hashes the common fields only, consistent with equals; the subclass with extra state
     * overrides both.
     */
    override fun hashCode() = UIBlock.baseHashCode(this)
}

/** Opens the list's filters ([filters]). */
class UIBlockActionShowFilters : UIBlockAction {
    constructor(s: Serializer) : super(s)

    constructor(id: String, viewType: CatalogViewType, dataType: CatalogDataType, url: String, ownerId: Int, filters: List<String>?, div: Boolean) :
        super(id, viewType, dataType, url, ownerId, filters, div)

    /**
     * The copy shares the filters list with this block.
     */
    override fun copy() = UIBlockActionShowFilters(blockId, viewType, dataType, url, ownerId, filters, div)

    companion object {
        @JvmField
        val CREATOR = streamCreator(::UIBlockActionShowFilters)
    }
}

/** Turns on the list's edit mode. */
class UIBlockActionEnterEditMode : UIBlockAction {
    constructor(s: Serializer) : super(s)

    constructor(id: String, viewType: CatalogViewType, dataType: CatalogDataType, url: String, ownerId: Int, filters: List<String>?, div: Boolean) :
        super(id, viewType, dataType, url, ownerId, filters, div)

    override fun copy() = UIBlockActionEnterEditMode(blockId, viewType, dataType, url, ownerId, filters, div)

    companion object {
        @JvmField
        val CREATOR = streamCreator(::UIBlockActionEnterEditMode)
    }
}

/** Opens the page of the list's owner ([ownerId]). */
class UIBlockActionGoToOwner : UIBlockAction {
    constructor(s: Serializer) : super(s)

    constructor(id: String, viewType: CatalogViewType, dataType: CatalogDataType, url: String, ownerId: Int, filters: List<String>?, div: Boolean) :
        super(id, viewType, dataType, url, ownerId, filters, div)

    override fun copy() = UIBlockActionGoToOwner(blockId, viewType, dataType, url, ownerId, filters, div)

    companion object {
        @JvmField
        val CREATOR = streamCreator(::UIBlockActionGoToOwner)
    }
}

/** Plays the tracks of the block [targetBlockId], shuffled or in order. */
class UIBlockActionPlayAudiosFromBlock : UIBlockAction {
    val targetBlockId: String?
    val isShuffle: Boolean

    constructor(s: Serializer) : super(s) {
        // Read in the order serializeTo writes them: the target id, then the shuffle flag, after
        // the common fields.
        targetBlockId = s.readString()
        isShuffle = s.readBoolean()
    }

    constructor(
        id: String,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        url: String,
        ownerId: Int,
        filters: List<String>?,
        div: Boolean,
        targetBlockId: String?,
        isShuffle: Boolean
    ) : super(id, viewType, dataType, url, ownerId, filters, div) {
        this.targetBlockId = targetBlockId
        this.isShuffle = isShuffle
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(targetBlockId)
        s.writeBoolean(isShuffle)
    }

    override fun copy() = UIBlockActionPlayAudiosFromBlock(blockId, viewType, dataType, url, ownerId, filters, div, targetBlockId, isShuffle)

    /**
     * super.equals already checks the exact class and the common fields; the is check then allows
     * comparing the target and the shuffle flag.
     */
    override fun equals(other: Any?) = super.equals(other) && other is UIBlockActionPlayAudiosFromBlock &&
        targetBlockId == other.targetBlockId && isShuffle == other.isShuffle

    /**
     * Adds the two compared fields to the common hash.
     */
    override fun hashCode() = Objects.hash(super.hashCode(), targetBlockId, isShuffle)

    companion object {
        // Reading runs the base read first, then the two extra fields.
        @JvmField
        val CREATOR = streamCreator(::UIBlockActionPlayAudiosFromBlock)
    }
}
