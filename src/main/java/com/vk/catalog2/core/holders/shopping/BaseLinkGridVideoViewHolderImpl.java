/*
 * Video grid cell whose root view doubles as the video container. bind first hands the video to
 * the player, then binds the tag link through the base holder. getVideoUi forwards to the player.
 */
package com.vk.catalog2.core.holders.shopping;

import android.view.View;

import com.vk.catalog2.core.blocks.ContentOwner;
import com.vk.dto.common.VideoFile;
import com.vk.dto.tags.TagLink;
import com.vk.libvideo.VideoUI;

final class BaseLinkGridVideoViewHolderImpl extends BaseViewHolder implements BaseLinkGridVideoViewHolder {
    private final BaseLinkGridVideoPlayer videoHolder;

    public BaseLinkGridVideoViewHolderImpl(View root) {
        super(root);
        // The player casts the root to ViewGroup, so the cell layout's root must be one.
        videoHolder = new BaseLinkGridVideoPlayer(root);
        BaseLinkGridViewSetup.setUp(root);
    }

    @Override
    public void bind(String contentId, TagLink tagLink, VideoFile videoFile, ContentOwner product, String supplementaryUrl, int indexOffset) {
        videoHolder.playVideo(contentId, videoFile, supplementaryUrl);
        bindTagLink(tagLink, supplementaryUrl, indexOffset);
    }

    @Override
    public VideoUI getVideoUi() {
        return videoHolder.getVideoUi();
    }
}
