/*
 * Stand-in for the video player library's controller of a grid cell (no video player is served here): it keeps
 * the cell's video and plays nothing; the cell's container shows in its place.
 */
package com.vk.catalog2.core.holders.shopping

import android.view.ViewGroup
import com.vk.dto.common.VideoFile
import com.vk.libvideo.VideoUI

class VideoPlayerControllerImpl(container: ViewGroup) : VideoUI {
    var video: VideoFile? = null
        private set

    fun bind(video: VideoFile) {
        this.video = video
    }
}
