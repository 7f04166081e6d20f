/*
 * Checks that a WorkerThread owns its looper, runs posted work on itself, honours delays and
 * removal, and recovers from an interrupt during a task. It then checks the VkExecutors schedulers
 * by the thread each one runs on: name prefix, priority, a looper thread separate from main, and
 * main and idle schedulers that defer work until the main looper runs.
 */
package com.vk.core.concurrent

import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Scheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class ConcurrentTest {

    /**
     * Runs a callable on the scheduler and blocks for its first value, giving back the thread that
     * executed it.
     */
    private fun threadOf(scheduler: Scheduler) =
        Observable.fromCallable { Thread.currentThread() }.subscribeOn(scheduler).blockingFirst()

    @Test
    fun workerThreadRunsPostedWorkOnItsLooperUntilRemovedOrInterrupted() {
        val thread = WorkerThread("test-worker")
        val looper = thread.getLooper()
        assertEquals(thread, looper.thread)
        val ran = mutableListOf<String>()
        val latch = CountDownLatch(1)
        // The worker runs on its own real thread, so the test waits up to 5 s on the latch instead
        // of idling the looper.
        thread.post(Runnable { ran += Thread.currentThread().name; latch.countDown() }, 0)
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        val removed = Runnable { ran += "removed" }
        val delayed = Runnable { ran += "delayed" }
        thread.post(removed, 1000)
        thread.post(delayed, 1000)
        // Only `removed` is cancelled; idleFor moves the looper clock 2 s, past the 1000 ms delay,
        // so `delayed` runs without real waiting.
        thread.removeCallback(removed)
        shadowOf(looper).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("test-worker", "delayed"), ran)

        // Interrupted while busy (an idle looper thread under Robolectric re-raises the interrupt
        // in its poll), the thread drops its pending work and keeps looping.
        val started = CountDownLatch(1)
        val release = AtomicBoolean()
        thread.post(Runnable {
            started.countDown()
            // The spin keeps the task running until release is set, so the interrupt lands while
            // work is in progress; Thread.interrupted also clears the flag.
            while (!release.get()) Thread.yield()
            if (Thread.interrupted()) ran += "interrupted"
        }, 0)
        assertTrue(started.await(5, TimeUnit.SECONDS))
        thread.post(removed, 1000)
        thread.interrupt()
        release.set(true)
        shadowOf(looper).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("test-worker", "delayed", "interrupted"), ran)
    }

    @Test
    fun poolsAndSchedulersRunOnTheirThreads() {
        // Only the prefix is checked, so any thread from the pool passes.
        assertTrue(threadOf(VkExecutors.ioScheduler).name.startsWith("vk-io-thread-"))
        assertTrue(threadOf(VkExecutors.networkScheduler).name.startsWith("vk-network-thread-"))
        assertEquals(Thread.MIN_PRIORITY, threadOf(VkExecutors.lowPriorityLocalScheduler).priority)
        assertEquals("vk-fast-tasks-queue-thread", threadOf(VkExecutors.fastTasksQueueScheduler).name)
        // The looper thread must have its own looper, distinct from the main one.
        assertNotSame(Looper.getMainLooper(), VkExecutors.looperThread.getLooper())

        var onMain = false
        var idle = false
        VkExecutors.mainScheduler.scheduleDirect { onMain = Looper.myLooper() == Looper.getMainLooper() }
        VkExecutors.idleScheduler.scheduleDirect { idle = true }
        // scheduleDirect on both schedulers only queues work on the paused main looper; idling it
        // runs both, and onMain confirms the main task saw the main looper.
        assertFalse(onMain || idle)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(onMain && idle)
    }
}
