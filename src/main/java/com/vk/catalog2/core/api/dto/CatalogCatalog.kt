/*
 * Holds a catalog's sections, the id of the selected section and an optional header section, and
 * writes them to and rebuilds them from a Serializer stream in the same field order.
 */
package com.vk.catalog2.core.api.dto

import com.vk.core.serialize.Serializer

class CatalogCatalog(
    val sections: List<CatalogSection>,
    val sectionId: String,
    val header: CatalogSection?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeParcelableList(sections)
        s.writeString(sectionId)
        s.writeParcelable(header)
    }

    // The section whose id matches sectionId, otherwise the first section.
    fun findSelectedSection(): CatalogSection {
        // first() throws NoSuchElementException on an empty list, so sections must hold at least
        // one section when no id matches.
        return sections.firstOrNull { it.id == sectionId } ?: sections.first()
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<CatalogCatalog> = object : Serializer.Creator<CatalogCatalog>() {
            override fun createFromSerializer(s: Serializer): CatalogCatalog {
                // A missing section list reads back as empty, while a null sectionId throws at the
                // !!.
                return CatalogCatalog(
                    s.readParcelableArrayList(CatalogSection::class.java.classLoader!!) ?: arrayListOf(),
                    s.readString()!!,
                    s.readParcelable(CatalogSection::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<CatalogCatalog?> = arrayOfNulls(size)
        }
    }
}
