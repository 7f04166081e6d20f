/*
 * Button holder with an add icon that opens the create-album screen for the owner of the block it
 * is bound to.
 */
package com.vk.catalog2.core.holders.video;

import android.content.Context;
import android.view.View;

import com.vk.bridges.VideoBridge;
import com.vk.catalog2.core.DrawableIds;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.holders.common.SimpleTextIconButtonVh;

public final class VideoActionCreateAlbumVh
extends SimpleTextIconButtonVh {
    public VideoActionCreateAlbumVh() {
        // The button's layout and start padding are the defaults.
        super(DrawableIds.ic_add_outline_24);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                UIBlock block = this.getBlock();
                // The instanceof test also fails on null, so nothing opens until a block is bound;
                // a missing view or context likewise makes the click a no-op.
                if (block instanceof UIBlock) {
                    VideoBridge.get().openCreateAlbum(context, block.getOwnerId());
                }
            }
        }
    }
}
