/*
 * Runs a background thread with its own Looper and hands out work to it through a Handler. The
 * Handler is created on the thread itself, so every public call waits on the shared lock until run
 * has set ready. After that, runnables are posted (optionally delayed) or removed, and interrupt
 * first drops all pending messages.
 */
package com.vk.core.concurrent

import android.os.Handler
import android.os.Looper
import com.vk.log.L

class WorkerThread(name: String) : Thread(name) {

    private var handler: Handler? = null

    private val lock = Object()

    @Volatile
    private var ready = false

    init {
        // The thread starts at construction, so callers can post immediately; they block until run
        // has made the handler.
        start()
    }

    fun removeCallback(runnable: Runnable) {
        synchronized(lock) {

            // The loop re-checks ready after every wake-up; an interruption is only logged and
            // waiting resumes.
            while (!ready) {
                try {
                    lock.wait()
                } catch (e: InterruptedException) {
                    L.e("interrupted ", e)
                }

            }

            handler?.removeCallbacks(runnable)
        }
    }

    fun post(runnable: Runnable, delay: Long) {
        synchronized(lock) {

            while (!ready) {
                try {
                    lock.wait()
                } catch (e: InterruptedException) {
                    L.e("interrupted", e)
                }

            }

            handler?.also {
                if (delay > 0) {
                    it.postDelayed(runnable, delay)
                } else {
                    it.post(runnable)
                }
            }
        }
    }

    fun getLooper(): Looper {
        synchronized(lock) {

            while (!ready) {
                try {
                    lock.wait()
                } catch (e: InterruptedException) {
                    // Unlike post and removeCallback, an interruption here aborts with
                    // IllegalStateException.
                    throw IllegalStateException(e)
                }

            }

            return handler!!.looper
        }
    }

    override fun interrupt() {
        synchronized(lock) {
            handler?.removeCallbacksAndMessages(null)
        }
        try {
            if (ready && !isInterrupted) {
                super.interrupt()
            }
        } catch (e: Exception) {

        }
    }

    override fun run() {
        Looper.prepare()
        handler = Handler()
        synchronized(lock) {
            // Calling notifyAll before setting ready is harmless: waiters cannot re-acquire the
            // lock until this block exits, so they see ready as true.
            lock.notifyAll()
            ready = true
        }
        Looper.loop()
    }
}
