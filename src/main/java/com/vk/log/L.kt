/*
 * Logging facade that maps each method to a priority and writes under one tag: d is debug, info is
 * info, warning is warn, and e, error and log all use error.
 */
package com.vk.log

import android.util.Log

/** The app's log, over android.util.Log: messages and throwables in any order, joined into one line. */
object L {

    private const val TAG = "vk"

    @JvmStatic
    fun d(vararg args: Any?) = print(Log.DEBUG, args)

    @JvmStatic
    fun info(vararg args: Any?) = print(Log.INFO, args)

    @JvmStatic
    fun warning(vararg args: Any?) = print(Log.WARN, args)

    @JvmStatic
    fun e(vararg args: Any?) = print(Log.ERROR, args)

    @JvmStatic
    fun error(vararg args: Any?) = print(Log.ERROR, args)

    @JvmStatic
    fun log(vararg args: Any?) = print(Log.ERROR, args)

    private fun print(priority: Int, args: Array<out Any?>) {
        // Arguments are joined with spaces; a Throwable becomes its full stack trace, and null
        // becomes the text null.
        val text = args.joinToString(" ") { if (it is Throwable) Log.getStackTraceString(it) else it.toString() }
        Log.println(priority, TAG, text)
    }
}
