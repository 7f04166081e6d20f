/*
 * Stand-in for the video module's upload sheet (record or pick a video and upload it for an owner): opens that
 * module's screen as ModuleScreenFragment with the owner's id and builds no sheet.
 */
package com.vk.catalog2.video

import android.app.Activity
import android.os.Bundle
import com.vk.bridges.ModuleScreenFragment

object VideoCatalogUploadBottomSheet {
    fun show(activity: Activity, ownerId: Int) =
        ModuleScreenFragment.open(activity, "video_upload", Bundle().apply { putInt("owner_id", ownerId) })
}
