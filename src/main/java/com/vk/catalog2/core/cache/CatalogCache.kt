/*
 * Stores one catalog reply in a file as marshalled Parcel bytes and reads it back as an
 * Observable. put turns an entry into bytes through the stream serializer and replaces the file.
 * entries rebuilds the entry from those bytes with the entry's CREATOR.
 */
package com.vk.catalog2.core.cache

import android.os.Parcel
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogExtendedData
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import io.reactivex.Observable
import java.io.File

/** The last catalog that loaded, kept in [file] for when loading fails. */
class CatalogCache(private val file: File) {
    fun put(entry: CatalogCacheEntry) {
        val parcel = Parcel.obtain()
        try {
            Serializer.of(parcel).writeStreamParcelable(entry)
            // writeBytes replaces the whole file, so only the latest entry is kept.
            file.writeBytes(parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    /** The stored entry, if any, then the end. */
    fun entries(): Observable<CatalogCacheEntry> = Observable.defer {
        // defer runs this at subscription, so the file check and the read happen for each
        // subscriber. An exception thrown here reaches the subscriber as an error.
        if (!file.exists()) return@defer Observable.empty()
        val parcel = Parcel.obtain()
        try {
            val bytes = file.readBytes()
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the read position at the end, so it is moved back to the start
            // before reading.
            parcel.setDataPosition(0)
            Observable.just(Serializer.of(parcel).readStreamParcelable<CatalogCacheEntry>(javaClass.classLoader)!!)
        } finally {
            parcel.recycle()
        }
    }
}

/** A catalog reply as the cache stores it. */
class CatalogCacheEntry(val catalog: CatalogCatalog, val extendedData: CatalogExtendedData) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        // catalog is a plain Parcelable and extendedData a stream one; CREATOR reads them back in
        // this order with the matching calls.
        s.writeParcelable(catalog)
        s.writeStreamParcelable(extendedData)
    }

    companion object {
        private val loader = CatalogCacheEntry::class.java.classLoader

        @JvmField
        val CREATOR = streamCreator { CatalogCacheEntry(it.readParcelable(loader)!!, it.readStreamParcelable(loader)!!) }

        fun fromResponse(response: CatalogResponse<CatalogCatalog>) = CatalogCacheEntry(response.data, response.extendedData)

        fun toResponse(entry: CatalogCacheEntry) = CatalogResponse(entry.catalog, entry.extendedData)
    }
}
