/* Stand-in for the video player library's player handle (no video player is served here). */
package com.vk.libvideo

/** A view that plays a video. */
interface VideoUI {
    /** Whatever holds such a view. */
    interface Provider {
        val videoUi: VideoUI
    }
}
