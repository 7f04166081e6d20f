/*
 * Video slider card for a music artist page. It reuses the parent slider holder's inflated view.
 * It then fills the title and subtitle from a music video through VideoFormatter, hides the
 * extra-info text and styles the image for artist content.
 */
package com.vk.catalog2.core.holders.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.vk.catalog2.core.ColorIds;
import com.vk.catalog2.core.api.dto.ContentType;
import com.vk.catalog2.core.util.CatalogImageUtils;
import com.vk.core.utils.VideoFormatter;
import com.vk.dto.common.MusicVideoFile;
import com.vk.extensions.ViewExtKt;

public final class MusicArtistPageVideoSliderItemVh
extends VideoItemSliderVh {
    private final CatalogImageUtils imageUtils;

    public MusicArtistPageVideoSliderItemVh(@LayoutRes int layout, @DimenRes int width, @DrawableRes int placeholder, CatalogImageUtils catalogImageUtils) {
        super(layout, width, placeholder, catalogImageUtils);
        // Kept here as well as passed to the parent, so bindVideo can style the image view with
        // it.
        this.imageUtils = catalogImageUtils;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.createView(layoutInflater, viewGroup, bundle);
        // Hidden once at creation; nothing in bindVideo makes it visible again.
        ViewExtKt.setVisible(this.getImageView(), false);
        return view;
    }

    @Override
    protected void bindVideo(Context context, MusicVideoFile musicVideoFile) {
        this.getSubtitleView().setText(VideoFormatter.formatSubtitle(context, musicVideoFile, ColorIds.text_secondary));
        this.getTitleView().setText(VideoFormatter.formatTitle(musicVideoFile));
        // The extra-info view may be absent, so it is hidden only when present.
        TextView textView = this.getExtraInfoView();
        if (textView != null) {
            ViewExtKt.setVisible(textView, false);
        }
        // The corner radius is the default.
        this.imageUtils.setupImageView(this.getImageView(), ContentType.ARTIST);
    }
}
