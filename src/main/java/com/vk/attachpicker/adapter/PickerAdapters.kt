/*
 * Holds the picker's camera launch and the types for the tab strip's items and position.
 */
package com.vk.attachpicker.adapter

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

/** The picker's header buttons; the camera one takes a photo with the device's camera app. */
class ButtonsHeaderFactory(private val activity: Activity, private val cameraRequestCode: Int) {
    /**
     * No output URI is given, so the camera app sends back only a small bitmap, in the result's
     * "data" extra, under cameraRequestCode.
     */
    fun openCamera() = activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraRequestCode)
}

/** The picker's tab strip. */
class TabsAdapter {
    class TabItem(val title: CharSequence)

    interface TabPositionProvider {
        /** The position of the tab shown. */
        fun position(): Int

        /** Whether the tabs take clicks. */
        fun getTabState(): Boolean
    }
}
