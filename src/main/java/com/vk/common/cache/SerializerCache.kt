/*
 * Caches serializable values under string keys in a map and mirrors each put to a file named by
 * the key. getSingle reads from memory first and from disk only when asked to.
 */
package com.vk.common.cache

import com.vk.core.util.AppContextHolder
import com.vk.core.util.Optional
import com.vk.log.L
import io.reactivex.Observable
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/** Small serializable values by key: kept in memory and written to the app's cache dir. */
object SerializerCache {
    private val memory = ConcurrentHashMap<String, Any>()

    private fun file(key: String) = File(AppContextHolder.context.cacheDir, "serializer_cache/$key")

    /** One [Optional] with the value of [key], empty without one; [readDisk] also looks in the file when memory has none. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getSingle(key: String, readDisk: Boolean): Observable<Optional<T>> = Observable.fromCallable {
        // Runs on subscribe. A disk hit is stored in memory, and a miss is left out because the
        // map can't hold null. The cast to T is unchecked.
        Optional((memory[key] ?: if (readDisk) read(key)?.also { memory[key] = it } else null) as T?)
    }

    fun put(key: String, value: Serializable) {
        // Memory is set first, so a failed write still leaves the value readable from memory.
        memory[key] = value
        try {
            file(key).apply { parentFile?.mkdirs() }.outputStream().use { ObjectOutputStream(it).writeObject(value) }
        } catch (e: Exception) {
            L.e("Can't write $key", e)
        }
    }

    private fun read(key: String): Any? = try {
        file(key).takeIf { it.exists() }?.inputStream()?.use { ObjectInputStream(it).readObject() }
    } catch (e: Exception) {
        L.e("Can't read $key", e)
        null
    }
}
