/*
 * Downloads a voice message's file once and reuses it after that. The file name is the MD5 hex of
 * the URI, so the same URI always maps to the same cache file. The body is written to a .part file
 * first and renamed only once it is complete.
 */
package com.vk.audiomsg.player.loader

import android.content.Context
import android.net.Uri
import com.vk.api.sdk.VKOkHttpProvider
import com.vk.audiomsg.player.impl.PlayerConfig
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/** Downloads voice-message files into the player's cache directory ([PlayerConfig.cacheSubDirectoryName] in the app's cache). */
class FileLoader(private val context: Context, private val config: PlayerConfig) {
    /** The file of [uri] in the cache, downloaded unless it is there already. Blocking; an interrupt stops it. */
    fun load(uri: Uri): File {
        // Each of the 16 digest bytes becomes two hex digits, giving a 32-character name.
        val name = MessageDigest.getInstance("MD5").digest(uri.toString().toByteArray()).joinToString("") { "%02x".format(it) }
        val file = File(File(context.cacheDir, config.cacheSubDirectoryName), name)
        // An existing file counts as complete, because only a finished download is ever renamed to
        // this name.
        if (file.exists()) return file
        // Creates the cache directory the first time a file is downloaded.
        file.parentFile!!.mkdirs()
        // a part file, so that a broken download is not taken for a cached one
        val part = File(file.path + ".part")
        val request = Request.Builder().url(uri.toString()).build()
        // execute blocks until the response arrives, and use closes the response even when a step
        // throws.
        VKOkHttpProvider.DefaultProvider().getClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $uri")
            // Opening the stream truncates any .part file left by a broken earlier attempt.
            part.outputStream().use { response.body()!!.byteStream().copyTo(it) }
        }
        // A failed rename leaves the .part file behind and throws an IOException.
        if (!part.renameTo(file)) throw IOException("Can't write $file")
        return file
    }
}
