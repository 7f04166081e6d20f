/*
 * Wraps an AutoPlayController around a player controller built on the given container, which is
 * cast to ViewGroup and so must be one. playVideo binds a video using the content id in two
 * argument slots. getVideoUi exposes the controller's video UI.
 */
package com.vk.catalog2.core.holders.shopping;

import android.view.View;
import android.view.ViewGroup;

import com.vk.dto.common.VideoFile;
import com.vk.libvideo.VideoUI;

final class BaseLinkGridVideoPlayer implements VideoUI.Provider {
    private final AutoPlayController autoPlayController;

    public BaseLinkGridVideoPlayer(View videoContainer) {
        autoPlayController = new AutoPlayController(new VideoPlayerControllerImpl((ViewGroup) videoContainer));
    }

    public final void playVideo(String contentId, VideoFile videoFile, String supplementaryUrl) {
        autoPlayController.bind(videoFile, contentId, contentId, supplementaryUrl);
    }

    @Override
    public VideoUI getVideoUi() {
        return autoPlayController.getVideoUi();
    }
}
