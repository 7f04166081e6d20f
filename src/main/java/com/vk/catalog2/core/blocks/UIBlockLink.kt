/*
 * Wraps a single CatalogLink as a catalog block whose id comes from the link rather than from
 * blockId. The Serializer constructor runs super(s) and then reads the link, matching serializeTo,
 * which writes the base fields and then the link, so the two orders must stay in step. copy
 * deep-copies the link, and equality and hashing combine the base fields with the link.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogLink
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import java.util.Objects

class UIBlockLink : UIBlock {

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<UIBlockLink> = object : Serializer.Creator<UIBlockLink>() {
            override fun createFromSerializer(s: Serializer) = UIBlockLink(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockLink>(size)
        }
    }

    /**
     * The id follows the link, so it changes only when a different link is set.
     */
    override val id: String get() = link.id

    val link: CatalogLink

    constructor(s: Serializer) : super(s) {
        // link is non-null, so the !! throws here if the stream holds no link.
        link = s.readStreamParcelable<CatalogLink>(CatalogLink::class.java.classLoader)!!
    }

    constructor(
        id: String,
        type: CatalogViewType,
        dataType: CatalogDataType,
        url: String,
        ownerId: Int,
        filters: List<String>?,
        div: Boolean,
        link: CatalogLink
    ) : super(id, type, dataType, url, ownerId, filters, div = div) {
        this.link = link
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(link)
    }

    override fun copy(): UIBlockLink {
        return UIBlockLink(blockId, viewType, dataType, link = link.copy(), url = url, ownerId = ownerId, filters = filters, div = div)
    }

    override fun equals(other: Any?): Boolean {
        return other is UIBlockLink
                && UIBlock.baseEquals(this, other)
                && link == other.link
    }

    override fun hashCode(): Int {
        return Objects.hash(UIBlock.baseHashCode(this), link)
    }

    override fun toString(): String = "LINK[${link}]"
}
