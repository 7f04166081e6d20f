/*
 * Small helpers for views, RxJava streams and search text, plus a scheduler that runs work when
 * the main thread has nothing else to do. Each scheduler worker posts its tasks to one main-looper
 * handler that all workers share. Once a task's delay passes, it registers itself as an idle
 * handler. Disposing a task at any stage removes it from the handler, from the idle queue and from
 * its worker.
 */
package com.vk.core.extensions

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.TimeUnit

fun View.setMarginTop(px: Int) {
    // Views whose params are missing or carry no margins are left unchanged; setting the params
    // back makes the view lay out again.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = px
    layoutParams = params
}

/** Shows the text, or hides the view when the text is empty. */
fun TextView.setTextOrHide(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun View.isGone(): Boolean = visibility == View.GONE

/** Subscribes ignoring both the values and the error. */
fun <T> Observable<T>.subscribeSilently(): Disposable = subscribe({}, {})

/** Shows a modal progress in the given context while subscribed (none without a context). */
@Suppress("DEPRECATION")
fun <T> Observable<T>.withProgress(context: Context?): Observable<T> {
    if (context == null) return this
    // Deferred so that each subscription builds its own non-cancellable dialog; doFinally
    // dismisses it on completion, on error or on disposal.
    return Observable.defer {
        val dialog = ProgressDialog(context).apply { setCancelable(false) }
        doOnSubscribe { dialog.show() }.doFinally { dialog.dismiss() }
    }
}

object GeneralFunctions {
    @JvmStatic
    fun toSimpleString(obj: Any): String = obj.javaClass.simpleName
}

/**
 * NFKC folds compatibility forms before trimming, and the ROOT locale keeps lower-casing the same
 * whatever the device language; for example " Ｈello " becomes "hello".
 */
object StringExt {
    /** A search query in one form: Unicode-normalised, trimmed, lower case. */
    @JvmStatic
    fun normalize(str: String): String = Normalizer.normalize(str, Normalizer.Form.NFKC).trim().lowercase(Locale.ROOT)
}

/** Runs each task once the main looper is idle (after its delay). */
class IdleScheduler : Scheduler() {

    override fun createWorker(): Worker = object : Worker() {
        private val tasks = CompositeDisposable()

        override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
            // A disposed worker schedules nothing and hands back an already disposed handle.
            if (tasks.isDisposed) return Disposables.disposed()
            val task = IdleTask(run, tasks)
            tasks.add(task)
            // The main handler counts the delay; only after it passes does the task start waiting
            // for idle time.
            handler.postDelayed(task, unit.toMillis(delay))
            return task
        }

        override fun dispose() = tasks.dispose()

        override fun isDisposed() = tasks.isDisposed
    }

    private class IdleTask(
        private val run: Runnable,
        private val owner: CompositeDisposable
    ) : Runnable, MessageQueue.IdleHandler, Disposable {
        @Volatile
        private var disposed = false

        // Posted to the main looper once the delay has passed: waits there for the next idle time.
        override fun run() {
            if (!disposed) Looper.myQueue().addIdleHandler(this)
        }

        /**
         * The task removes itself from its worker before running, so finished tasks do not pile up
         * there; returning false unregisters the idle handler, so each task runs at most once.
         */
        override fun queueIdle(): Boolean {
            if (!disposed) {
                owner.delete(this)
                run.run()
            }
            return false
        }

        override fun dispose() {
            disposed = true
            owner.delete(this)
            handler.removeCallbacks(this)
            Looper.getMainLooper().queue.removeIdleHandler(this)
        }

        override fun isDisposed() = disposed
    }

    private companion object {
        val handler = Handler(Looper.getMainLooper())
    }
}
