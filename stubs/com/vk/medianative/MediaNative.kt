/*
 * Stand-in for the native Opus library (libopus over JNI), which can't be had here: it decodes nothing and
 * takes the opened file's bytes as 16-bit mono PCM. As in the native library, one file is open at a time.
 */
package com.vk.medianative

import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer

object MediaNative {
    private var file: RandomAccessFile? = null

    /** 1 once [path] is open, 0 if it can't be. */
    fun openOpusFile(path: String): Int {
        file?.close()
        file = try {
            RandomAccessFile(path, "r")
        } catch (e: IOException) {
            null
        }
        return if (file == null) 0 else 1
    }

    /** In samples. */
    fun audioGetTotalPcmDuration(): Long = file!!.length() / 2

    fun audioSeekOpusFile(progress: Float) = file!!.seek((audioGetTotalPcmDuration() * progress).toLong() * 2)

    /** Reads up to [bytesToRead] bytes into [buffer]; [out] gets the bytes read, the position in samples and 1 at the end. */
    fun audioReadOpusFile(buffer: ByteBuffer, bytesToRead: Int, out: IntArray) {
        val file = file!!
        val bytes = ByteArray(bytesToRead)
        val count = file.read(bytes).coerceAtLeast(0)
        buffer.put(bytes, 0, count)
        out[0] = count
        out[1] = (file.filePointer / 2).toInt()
        out[2] = if (file.filePointer >= file.length()) 1 else 0
    }
}
