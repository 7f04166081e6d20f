/*
 * Downloads audio message tracks ahead of playback on one low-priority background thread and
 * records which tags still want each track. prefetch submits a task only for tracks with no
 * pending entry and adds its tag to the entry; unregister removes tags and cancels entries left
 * with none; cancelAll and release cancel everything, and release then waits for the queue to
 * drain. The task map and the released flag are only touched under the instance's monitor, and
 * listener callbacks are posted to the main looper. After release, prefetch, cancelAll and
 * unregister throw IllegalStateException.
 */
package com.vk.audiomsg.player.impl

import android.content.ContentResolver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import androidx.annotation.GuardedBy
import androidx.annotation.WorkerThread
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.PrefetchTag
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.Sources
import com.vk.audiomsg.player.loader.FileLoader
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class PrefetchDelegate(
    private val fileLoader: FileLoader,
    private val listener: PrefetchDelegateListener?
) {
    /**
     * Holds at most one entry per track: the submitted future plus the tags that still want that
     * track.
     */
    @GuardedBy("this")
    private val prefetchTasks = mutableMapOf<AudioMsgTrack, PrefetchEntry>()
    private val prefetchExecutor by lazy(::createExecutor)
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @GuardedBy("this")
    private var released = false

    /**
     * check throws IllegalStateException with this message once release has run.
     */
    private fun throwIfReleased() = synchronized(this) {
        check(!released) { "Instance already released" }
    }

    /**
     * The entry is removed whether the load succeeds, fails or is interrupted, so a later prefetch
     * of the same track submits a new task. A cancel has removed it already, and the entry of a
     * later prefetch stays.
     */
    private fun runPrefetch(track: AudioMsgTrack) {
        // Null when the entry was already removed by a cancel before the task started.
        val entry = synchronized(this) { prefetchTasks[track] }
        try {
            runPrefetchImpl(track, entry)
        } finally {
            synchronized(this) {
                if (prefetchTasks[track] === entry) prefetchTasks.remove(track)
            }
        }
    }

    private fun runPrefetchImpl(track: AudioMsgTrack, entry: PrefetchEntry?) {
        // If any file: URI is readable, the track is already local and nothing is downloaded, even
        // if it also has https URIs.
        val hasAccessibleLocalResources = track.uris
            .filter { uri -> uri.scheme == ContentResolver.SCHEME_FILE }
            .any { uri -> File(uri.path!!).isReadable }

        if (!hasAccessibleLocalResources) {
            // Tries http/https URIs in order. firstOrNull stops at the first successful load or once
            // the task is cancelled, and its result is discarded.
            track.uris
                .filter { uri -> uri.scheme == "http" || uri.scheme == "https" }
                .firstOrNull { uri ->
                    // При ошибке загрузки, пробуем загрузить следующий путь.
                    loadFile(Sources.Companion.prefetch, track, uri) || entry?.future?.isCancelled == true
                }
        }
    }

    /**
     * Returns true only when fileLoader.load returns normally; any Throwable, including an
     * interrupt from cancel(true), is reported through onLoadError and yields false.
     */
    private fun loadFile(source: Source, track: AudioMsgTrack, uri: Uri) = try {
        mainHandler.post {
            listener?.onLoadStart(source, track, uri)
        }
        fileLoader.load(uri)
        mainHandler.post {
            listener?.onLoadComplete(source, track, uri)
        }
        true
    } catch (t: Throwable) {
        mainHandler.post {
            listener?.onLoadError(source, track, uri, t)
        }
        false
    }

    /**
     * Exceptions from canRead are treated as unreadable instead of failing the task.
     */
    private val File.isReadable get() = try {
        canRead()
    } catch (_: Throwable) {
        false
    }

    @AnyThread
    private fun createExecutor(): ExecutorService {
        val keepAliveTime = TimeUnit.SECONDS.toMillis(10)
        val unit = TimeUnit.MILLISECONDS
        val workQueue = LinkedBlockingQueue<Runnable>()
        val threadFactory = NamedThreadFactory("AudioMsgPlayer:Prefetch", priority = Thread.MIN_PRIORITY)
        // A single thread with an unbounded queue runs prefetch tasks one at a time, in submission
        // order.
        return ThreadPoolExecutor(1, 1, keepAliveTime, unit, workQueue, threadFactory)
    }

    @WorkerThread
    fun release(source: Source) {
        // Blocks until every task queued before the latch task has run or been skipped, which is
        // why this must not run on the main thread.
        val latch = releaseWithLatch(source)
        latch.await()
    }

    @AnyThread
    private fun removeFinished(source: Source) {
        synchronized(this) {
            if (prefetchTasks.isEmpty()) return

            val removedTracks = mutableListOf<AudioMsgTrack>()
            val futures = mutableListOf<Future<*>>()

            val iterator = prefetchTasks.iterator()
            while (iterator.hasNext()) {
                val (track, entry) = iterator.next()
                // An empty tag set means no caller still wants this track. Example: tags A and B
                // on track t; unregistering A keeps the task, unregistering B cancels it.
                if (entry.tags.isEmpty()) {
                    removedTracks.add(track)
                    futures.add(entry.future)
                    iterator.remove()
                }
            }
            if (removedTracks.isEmpty() || futures.isEmpty()) {
                return
            }
            mainHandler.post {
                listener?.onPrefetchCancel(source, removedTracks)
            }
            for (future in futures) {
                // cancel(true) interrupts a running load, and runPrefetch then finds its entry
                // already gone and leaves the map alone.
                future.cancel(true)
            }
        }
    }

    @AnyThread
    private fun releaseWithLatch(source: Source): CountDownLatch = synchronized(this) {
        // A second release gets a latch of count 0, so await returns at once.
        if (released) return CountDownLatch(0)

        // Runs while released is still false, because cancelAll checks it.
        cancelAll(source)
        released = true

        CountDownLatch(1).also { latch ->
            prefetchExecutor.submit(LatchCountDownTask(latch))
            prefetchExecutor.shutdown()
        }
    }

    @AnyThread
    fun prefetch(source: Source, tag: PrefetchTag, tracks: Collection<AudioMsgTrack>) = synchronized(this) {
        throwIfReleased()

        if (tracks.isNotEmpty()) {
            mainHandler.post {
                // The callback receives every given track, including ones that already had a
                // pending entry.
                listener?.onPrefetchStart(source, tracks)
            }
            tracks.forEach { track ->
                val entry = prefetchTasks[track]
                if (entry == null) {
                    // The tag becomes the entry's first tag, and later prefetches of the same
                    // track only add tags.
                    prefetchTasks[track] = PrefetchEntry(prefetchExecutor.submit(PrefetchTask(track, this, tag)), mutableSetOf(tag))
                } else {
                    entry.tags.add(tag)
                }
            }
        }
    }

    @AnyThread
    fun cancelAll(source: Source) = synchronized(this) {
        throwIfReleased()

        if (prefetchTasks.isNotEmpty()) {
            // The keys are copied before clear(), because the posted callback runs later.
            val cancelledTracks = prefetchTasks.keys.toList()
            mainHandler.post {
                listener?.onPrefetchCancel(source, cancelledTracks)
            }
            prefetchTasks.values.forEach { entry ->
                entry.future.cancel(true)
            }
            prefetchTasks.clear()
        }
    }

    @AnyThread
    fun unregister(source: Source, tag: PrefetchTag, tracks: Collection<AudioMsgTrack>) = synchronized(this) {
        throwIfReleased()

        if (tracks.isNotEmpty() && prefetchTasks.isNotEmpty()) {
            tracks.forEach { track ->
                prefetchTasks[track]?.tags?.remove(tag)
            }
            // Scans the whole map, so any entry with no tags left is cancelled, not just entries
            // for these tracks.
            removeFinished(source)
        }
    }

    private class NamedThreadFactory(private val threadName: String, private val priority: Int) : ThreadFactory {
        override fun newThread(runnable: Runnable) = Thread(runnable, threadName).also { thread ->
            thread.priority = priority
        }
    }

    private class LatchCountDownTask(private val latch: CountDownLatch) : Runnable {
        override fun run() = latch.countDown()
    }

    private class PrefetchTask(private val track: AudioMsgTrack, private val delegate: PrefetchDelegate, tag: PrefetchTag) : Runnable {
        override fun run() = delegate.runPrefetch(track)
    }

    private class PrefetchEntry(val future: Future<*>, val tags: MutableSet<PrefetchTag>)
}
