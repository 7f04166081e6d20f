/*
 * App-wide helpers built on the application context, which AppContextApplication stores in
 * AppContextHolder during onCreate. The toast and network helpers read the context from there, so
 * they work only after that point. Main-thread work goes through one Handler on the main looper,
 * and a property delegate disposes Rx disposables when they are replaced.
 */
package com.vk.core.util

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.vk.catalog.VkCatalogConfigurationFactory
import com.vk.catalog2.core.CatalogRegistry
import com.vk.catalog2.core.VkCatalogEntryPointFactory
import com.vk.common.AppStateTracker
import io.reactivex.disposables.Disposable
import kotlin.math.roundToInt
import kotlin.reflect.KProperty

/** The application context, set when the app starts ([AppContextApplication]). */
object AppContextHolder {
    /**
     * Reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
}

/**
 * The app's Application (named in the manifest): hands its context to [AppContextHolder], activities to
 * [AppStateTracker], and sets up the catalog.
 */
class AppContextApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before anything else in onCreate, so code that runs in the later steps can already
        // reach the context.
        AppContextHolder.context = this
        registerActivityLifecycleCallbacks(AppStateTracker)
        CatalogRegistry.entryPointFactory = VkCatalogEntryPointFactory
        CatalogRegistry.configurationFactory = VkCatalogConfigurationFactory
    }
}

/** Runs work on the main looper. */
object ThreadUtils {
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(runnable: Runnable, delayMs: Long) {
        handler.postDelayed(runnable, delayMs)
    }

    fun removeCallbacks(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}

/** Short toasts with the app context, shown on the main thread. */
object ToastUtils {
    @JvmStatic
    fun showToast(@StringRes textId: Int) = showToast(AppContextHolder.context.getString(textId))

    @JvmStatic
    fun showToast(text: CharSequence?) {
        val show = Runnable { Toast.makeText(AppContextHolder.context, text, Toast.LENGTH_SHORT).show() }
        // Off the main thread, the toast is posted to the main handler with no delay instead of
        // being shown directly.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else ThreadUtils.postDelayed(show, 0)
    }
}

/** Screen metrics; they need no app context, so they work in class initialisers. */
object Screen {
    /**
     * Read from the system resources on every call, so the values follow the current display.
     */
    private val metrics get() = Resources.getSystem().displayMetrics

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26.
     */
    fun toPixels(dp: Float): Int = (dp * metrics.density).roundToInt()

    fun dp(dp: Int): Int = toPixels(dp.toFloat())

    fun realWidth(): Int = metrics.widthPixels

    /**
     * Tablet means a smallest width of at least 600 dp, so the answer is the same in either
     * orientation.
     */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}

/** A value that may be absent; [get] gives null then. */
class Optional<T>(private val value: T?) {
    fun get(): T? = value
}

object DeviceState {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val manager = AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false when there is no active network, and also when the active one is not
        // connected.
        return manager.activeNetworkInfo?.isConnected == true
    }
}

/**
 * Property delegate for disposables: setting a property disposes the value it held before;
 * [dispose] disposes every value held.
 */
class DisposableDelegate {
    private val values = HashMap<String, Disposable?>()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Disposable? = values[property.name]

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Disposable?) {
        // Values are keyed by property name. put returns the previous value, which is disposed
        // unless it is the same instance; setting null disposes the old value too.
        val old = values.put(property.name, value)
        if (old !== value) old?.dispose()
    }

    fun dispose() {
        // Disposes every stored value and clears the map, so every property reads null afterwards.
        values.values.forEach { it?.dispose() }
        values.clear()
    }
}
