/*
 * Base of every catalog block: it holds the fields all blocks share, streams them, and gives
 * subclasses helpers to copy lists and to compare or hash these fields. The stream constructor
 * reads the fields in exactly the order serializeTo writes them. A subclass must therefore call
 * super.serializeTo first and read its own fields after super(s).
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.extensions.SerializerExt
import com.vk.core.serialize.Serializer
import java.util.Objects

/** One item of a catalog screen, as the screen shows it; subclasses stream their own fields after these. */
abstract class UIBlock(
    val blockId: String,
    val viewType: CatalogViewType,
    val dataType: CatalogDataType,
    val url: String,
    val ownerId: Int,
    val filters: List<String>?,
    val div: Boolean = false
) : Serializer.StreamParcelableAdapter() {

    /**
     * Enum fields are read back by name with valueOf, so a name the enum lacks throws.
     */
    constructor(s: Serializer) : this(
        s.readString(), CatalogViewType.valueOf(s.readString()), CatalogDataType.valueOf(s.readString()), s.readString(),
        s.readInt(), SerializerExt.readStringList(s), s.readBoolean()
    )

    abstract val id: String

    /** The stats ref of the catalog that shows the block. */
    var ref: String? = null

    abstract fun copy(): UIBlock

    /**
     * ref is not written, so a block read back from a stream starts with ref null.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(blockId)
        s.writeString(viewType.name)
        s.writeString(dataType.name)
        s.writeString(url)
        s.writeInt(ownerId)
        s.writeStringList(filters)
        s.writeBoolean(div)
    }

    companion object {
        fun copyBlocks(blocks: List<UIBlock>): List<UIBlock> = blocks.map { it.copy() }

        /**
         * Compares the streamed fields only, not ref; subclasses add their own fields on top.
         */
        fun baseEquals(a: UIBlock, b: UIBlock) = a.blockId == b.blockId && a.viewType == b.viewType &&
                a.dataType == b.dataType && a.url == b.url && a.ownerId == b.ownerId && a.filters == b.filters && a.div == b.div

        fun baseHashCode(b: UIBlock) = Objects.hash(b.blockId, b.viewType, b.dataType, b.url, b.ownerId, b.filters, b.div)
    }
}
