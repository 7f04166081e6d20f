/*
 * Image grid cell. Its ImageContentHolder is given the root view for both arguments. bind shows
 * the tag link's image, then binds the tag link through the base holder with the title string and
 * index.
 */
package com.vk.catalog2.core.holders.shopping;

import android.view.View;

import com.vk.catalog2.core.blocks.ContentOwner;
import com.vk.dto.tags.TagLink;

final class BaseLinkGridImageViewHolderImpl extends BaseViewHolder implements BaseLinkGridImageViewHolder {
    private final ImageContentHolder imageHolder;

    public BaseLinkGridImageViewHolderImpl(View root) {
        super(root);
        imageHolder = new ImageContentHolder(root, root);
        BaseLinkGridViewSetup.setUp(root);
    }

    @Override
    public void bind(
            String contentId,
            TagLink tagLink,
            ContentOwner product,
            String supplementaryUrl,
            int indexOffset
    ) {
        imageHolder.bind(tagLink, false);
        bindTagLink(tagLink, supplementaryUrl, indexOffset);
    }
}
