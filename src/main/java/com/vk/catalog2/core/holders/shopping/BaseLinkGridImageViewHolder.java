/*
 * Holder contract for image grid cells. Each is bound with a content id, tag link, owner, title
 * string and running index.
 */
package com.vk.catalog2.core.holders.shopping;

import com.vk.catalog2.core.blocks.ContentOwner;
import com.vk.catalog2.core.ui.view.DynamicGridLayout;
import com.vk.dto.tags.TagLink;

public interface BaseLinkGridImageViewHolder extends DynamicGridLayout.ViewHolder {
    void bind(String image, TagLink tagLink, ContentOwner contentOwner, String title, int indexOffset);
}
