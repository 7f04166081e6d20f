/*
 * Callback interfaces for screens: activity results delivered to a holder, and a marker for
 * scroll-to-top.
 */
package com.vk.navigation

import android.content.Intent

/** Takes the results of activities started for a result. */
interface ActivityResulter {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

/** A view that can be scrolled back to its top. */
interface ScrolledToTop
