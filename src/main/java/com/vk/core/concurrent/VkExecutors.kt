/*
 * VkExecutors holds the app's shared thread pools and wraps each one as an RxJava Scheduler. Every
 * executor and scheduler is built lazily on first access through its getter, so a pool nobody asks
 * for never starts threads. Each scheduler's lazy block reads its executor's getter, so asking for
 * a scheduler also creates the executor behind it. Most factories name their threads per pool and
 * send uncaught exceptions to VkTracker through one shared handler, while the push, slow and fast
 * queue factories set no handler.
 */
package com.vk.core.concurrent

import android.os.AsyncTask
import android.os.Looper
import com.vk.core.extensions.IdleScheduler
import com.vk.metrics.eventtracking.VkTracker
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object VkExecutors {

    private val uncaughtHandler: Thread.UncaughtExceptionHandler = UncaughtExceptionReporter

    /**
     * Shared by the network and scheduled factories, so their thread numbers form one sequence;
     * for example vk-network-thread-0 may be followed by vk-scheduled-thread-1.
     */
    private val threadCounter = AtomicInteger()

    private val ioExecutorLazy = lazy {

        // Local to this pool and separate from the shared counter, so io thread names count from
        // vk-io-thread-0 on their own.
        var threadCounter = 0

        val factory = ThreadFactory {
            Thread(it, "vk-io-thread-${threadCounter++}")
        }

        // A cached pool starts a new thread whenever none is idle and has no upper bound on thread
        // count.
        Executors.newCachedThreadPool(factory)
    }
    private val ioSchedulerLazy = lazy { Schedulers.from(ioExecutor) }
    val ioExecutor: ExecutorService get() = ioExecutorLazy.value
    val ioScheduler: Scheduler get() = ioSchedulerLazy.value

    private val lowPriorityLocalExecutorLazy = lazy {
        Executors.newSingleThreadScheduledExecutor(LowPriorityThreadFactory)
    }

    private val lowPriorityLocalSchedulerLazy = lazy { Schedulers.from(lowPriorityLocalExecutor) }

    val lowPriorityLocalExecutor: ScheduledExecutorService get() = lowPriorityLocalExecutorLazy.value

    val lowPriorityLocalScheduler: Scheduler get() = lowPriorityLocalSchedulerLazy.value

    private val networkExecutorLazy = lazy {
        // At most 32 network tasks run at once; further tasks wait in the pool's unbounded queue.
        Executors.newFixedThreadPool(32, NetworkThreadFactory)
    }
    private val networkSchedulerLazy = lazy {
        Schedulers.from(networkExecutor)
    }
    /**
     * Delegating to the Lazy with `by` gives the same on-first-access behaviour as the explicit
     * getters elsewhere.
     */
    val networkExecutor: ExecutorService by networkExecutorLazy
    val networkScheduler: Scheduler by networkSchedulerLazy

    private val computationExecutorLazy = lazy {
        // Reuses the platform's AsyncTask pool rather than creating threads here; the cast throws
        // ClassCastException if that executor does not implement ExecutorService.
        AsyncTask.THREAD_POOL_EXECUTOR as ExecutorService
    }

    private val computationSchedulerLazy = lazy {
        Schedulers.from(computationExecutor)
    }

    val computationExecutor: ExecutorService get() = computationExecutorLazy.value

    val computationScheduler get() = computationSchedulerLazy.value

    private val scheduledExecutorServiceLazy = lazy {
        // One thread, so delayed and periodic tasks run one at a time and a long task postpones
        // every later one.
        Executors.newSingleThreadScheduledExecutor(ScheduledThreadFactory)
    }

    val scheduledExecutorService: ScheduledExecutorService
        get() = scheduledExecutorServiceLazy.value

    private val fastTasksQueueExecutorLazy = lazy {
        // Each queue executor owns a single thread, so tasks submitted to the same queue run
        // strictly in submission order.
        Executors.newSingleThreadExecutor(FastTasksQueueThreadFactory)
    }
    private val slowTasksQueueExecutorLazy = lazy {
        Executors.newSingleThreadExecutor(SlowTasksQueueThreadFactory)
    }
    private val pushQueueExecutorLazy = lazy {
        Executors.newSingleThreadExecutor(PushQueueThreadFactory)
    }

    private val fastTasksQueueSchedulerLazy = lazy {
        Schedulers.from(fastTasksQueueExecutor)
    }
    private val slowTasksQueueSchedulerLazy = lazy {
        Schedulers.from(slowTasksQueueExecutor)
    }
    private val pushQueueSchedulerLazy = lazy {
        Schedulers.from(pushQueueExecutor)
    }

    /**
     * Kept private, so callers reach the fast and slow queues only through their schedulers.
     */
    private val fastTasksQueueExecutor: ExecutorService
        get() = fastTasksQueueExecutorLazy.value
    private val slowTasksQueueExecutor: ExecutorService
        get() = slowTasksQueueExecutorLazy.value
    val pushQueueExecutor: ExecutorService
        get() = pushQueueExecutorLazy.value

    val fastTasksQueueScheduler: Scheduler
        get() = fastTasksQueueSchedulerLazy.value
    val slowTasksQueueScheduler: Scheduler
        get() = slowTasksQueueSchedulerLazy.value
    val pushQueueScheduler: Scheduler
        get() = pushQueueSchedulerLazy.value

    private val looperThreadLazy = lazy {
        WorkerThread("vk-looper-thread")
    }
    private val musicLowPriorityLocalExecutorLazy = lazy {
        Executors.newSingleThreadScheduledExecutor(MusicLowPriorityThreadFactory)
    }

    private val musicLowPriorityLocalSchedulerLazy = lazy {
        Schedulers.from(musicLowPriorityLocalExecutor)
    }

    val looperThread: WorkerThread get() = looperThreadLazy.value
    private val musicLowPriorityLocalExecutor: ScheduledExecutorService get() = musicLowPriorityLocalExecutorLazy.value
    val musicLowPriorityLocalScheduler: Scheduler get() = musicLowPriorityLocalSchedulerLazy.value

    private val idleSchedulerLazy = lazy {
        IdleScheduler()
    }

    private val mainSchedulerLazy = lazy {
        // Passing true makes posted messages asynchronous, so main-looper sync barriers do not
        // hold them back.
        AndroidSchedulers.from(Looper.getMainLooper(), true)
    }

    val idleScheduler: Scheduler
        get() = idleSchedulerLazy.value

    val mainScheduler: Scheduler
        get() = mainSchedulerLazy.value

    private object UncaughtExceptionReporter : Thread.UncaughtExceptionHandler {
        /**
         * Only reports the exception; the thread whose task threw still ends.
         */
        override fun uncaughtException(t: Thread?, e: Throwable) {
            VkTracker.logException(e)
        }
    }

    private object LowPriorityThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r, "vk-low-priority-thread")
            // Lowest priority lets these threads give way to busier work when the CPU is
            // contended.
            thread.priority = Thread.MIN_PRIORITY
            thread.uncaughtExceptionHandler = uncaughtHandler
            return thread
        }
    }

    private object MusicLowPriorityThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r, "vk-music-low-priority-thread")
            thread.priority = Thread.MIN_PRIORITY
            thread.uncaughtExceptionHandler = uncaughtHandler
            return thread
        }
    }

    private object NetworkThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread {
            // getAndIncrement is atomic, so concurrent thread creation in this pool and the
            // scheduled pool never repeats a number.
            val thread = Thread(r, "vk-network-thread-${threadCounter.getAndIncrement()}")
            thread.uncaughtExceptionHandler = uncaughtHandler

            return thread
        }
    }

    private object ScheduledThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r, "vk-scheduled-thread-${threadCounter.getAndIncrement()}")
            thread.uncaughtExceptionHandler = uncaughtHandler

            return thread
        }
    }

    private object PushQueueThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread = Thread(r, "vk-push-queue-thread")
    }

    private object SlowTasksQueueThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread = Thread(r, "vl-slow-tasks-queue-thread")
    }

    private object FastTasksQueueThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread = Thread(r, "vk-fast-tasks-queue-thread")
    }

}
