/*
 * Button holder with an upload icon that opens the video upload bottom sheet on the hosting
 * activity, for the owner of the bound block.
 */
package com.vk.catalog2.core.holders.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vk.bridges.AuthBridge;
import com.vk.catalog2.core.DrawableIds;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.holders.common.SimpleTextIconButtonVh;
import com.vk.catalog2.video.VideoCatalogUploadBottomSheet;
import com.vk.core.util.ContextExtKt;

public final class VideoActionUploadVh
extends SimpleTextIconButtonVh {
    public VideoActionUploadVh() {
        super(DrawableIds.ic_upload_outline_24);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                // The bottom sheet is shown on an Activity; a context that does not resolve to one
                // makes the click do nothing.
                Activity activity = ContextExtKt.toActivity(context);
                if (activity != null) {
                    UIBlock block = this.getBlock();
                    // Without a bound block, the upload targets the signed-in user's own id from
                    // AuthBridge.
                    int ownerId = block != null ? block.getOwnerId() : AuthBridge.get().getUserId();
                    VideoCatalogUploadBottomSheet.INSTANCE.show(activity, ownerId);
                }
            }
        }
    }
}
