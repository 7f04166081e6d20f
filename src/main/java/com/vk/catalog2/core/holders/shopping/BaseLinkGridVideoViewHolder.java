/*
 * Holder contract for video grid cells. It binds content id, tag link, video file, owner, title
 * and index, and also exposes a VideoUI.
 */
package com.vk.catalog2.core.holders.shopping;

import com.vk.catalog2.core.blocks.ContentOwner;
import com.vk.catalog2.core.ui.view.DynamicGridLayout;
import com.vk.dto.common.VideoFile;
import com.vk.dto.tags.TagLink;
import com.vk.libvideo.VideoUI;

public interface BaseLinkGridVideoViewHolder extends DynamicGridLayout.ViewHolder, VideoUI.Provider {
    void bind(String contentId, TagLink tagLink, VideoFile videoFile, ContentOwner contentOwner, String title, int indexOffset);
}
