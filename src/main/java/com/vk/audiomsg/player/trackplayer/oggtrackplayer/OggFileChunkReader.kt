/*
 * Reads decoded audio from an Opus file in chunks through native MediaNative calls. open first
 * checks that the path is a readable regular file and then asks native code to open it; seek and
 * readChunk then work on what native code holds open. Each public call locks on this instance, so
 * native open, seek and read never overlap from two threads. readChunk has native code fill a
 * reused direct buffer, then copies the bytes into the caller's Chunk together with progress and
 * an end-of-stream flag.
 */
package com.vk.audiomsg.player.trackplayer.oggtrackplayer

import androidx.annotation.FloatRange
import androidx.annotation.GuardedBy
import androidx.annotation.WorkerThread
import com.vk.medianative.MediaNative
import java.io.File
import java.nio.ByteBuffer

/**
 * Обвязка нативного чтения Opus-файлов через [MediaNative]
 */
@WorkerThread
class OggFileChunkReader {
    @GuardedBy("this")
    private var buffer: ByteBuffer? = null
    /**
     * Native read writes three values here: the byte count, a PCM position and an end flag.
     * readChunk reads them back under the same lock.
     */
    private val readResult = IntArray(3)

    /**
     * The caller owns a Chunk and can reuse it across reads; data must be at least as long as the
     * requested byte count.
     */
    class Chunk(val data: ByteArray, var count: Int, @FloatRange(from = 0.0, to = 1.0) progress_: Float, eos: Boolean) {
        var progress = 0f

        var endOfStream = false

        init {
            progress = progress_
            endOfStream = eos
        }
    }

    @GuardedBy("this")
    private fun getTotalDuration(): Long {
        return MediaNative.audioGetTotalPcmDuration()
    }

    @GuardedBy("this")
    private fun ensureBuffer(size: Int): ByteBuffer {
        // The buffer only grows: after a 4096-byte request, a 2048-byte request keeps the 4096
        // buffer, while an 8192-byte request allocates a new one. It is direct so that native code
        // can write into it.
        var byteBuffer: ByteBuffer? = buffer
        if (byteBuffer == null) {
            byteBuffer = ByteBuffer.allocateDirect(size)
            buffer = byteBuffer
        } else {
            if (byteBuffer.capacity() < size) {
                byteBuffer = ByteBuffer.allocateDirect(size)
                buffer = byteBuffer
            }
        }
        return byteBuffer!!
    }

    fun seek(@FloatRange(from = 0.0, to = 1.0) progress: Float) {
        synchronized(this) {
            MediaNative.audioSeekOpusFile(progress)
        }
    }

    /**
     * Заполнение буфера новыми данными
     * @param bytesToRead количество байт, которое попробуем прочитать
     * @param out полученное значение, в [out] будет содержаться количество действительно
     * прочитанных байт. Если достигли конца файла, [Chunk.endOfStream] содержит значение true
     */
    fun readChunk(bytesToRead: Int, out: Chunk) {
        synchronized(this) {
            if (out.data.size < bytesToRead) {
                throw IllegalArgumentException(
                    "Expect buffer capacity >= bytes to read. "
                            + "Buffer capacity: " + out.data.size + ". "
                            + "Bytes to read: " + bytesToRead
                )
            }
            val byteBuffer = ensureBuffer(bytesToRead)
            // Sets the position back to zero before the native read.
            byteBuffer.rewind()
            MediaNative.audioReadOpusFile(byteBuffer, bytesToRead, readResult)
            out.count = readResult[0]
            // Position divided by total PCM duration, e.g. 24000 of 96000 gives 0.25.
            out.progress = readResult[1].toFloat() / getTotalDuration()
            out.endOfStream = readResult[2] == 1
            // A zero count leaves out.data unchanged, and only the first count bytes are
            // overwritten.
            if (out.count > 0) {
                byteBuffer.rewind()
                byteBuffer.get(out.data, 0, out.count)
            }
        }
    }

    fun open(sourceFile: File): Boolean {
        synchronized(this) {
            if (!sourceFile.isFile
                || !sourceFile.exists()
                || !sourceFile.canRead()
            ) {
                return false
            }
            // The native open returns nonzero on success.
            return MediaNative.openOpusFile(sourceFile.absolutePath) != 0
        }
    }
}
