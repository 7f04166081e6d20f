/*
 * Large video list item with a tall video area. After the parent inflates the view, the
 * constraints of the catalog large item layout are cloned, the video wrapper's ratio is set to
 * 4:5, and the set is applied to the content layout.
 */
package com.vk.catalog2.core.holders.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.vk.catalog2.core.LayoutIds;
import com.vk.catalog2.core.ViewIds;
import com.vk.catalog2.core.util.CatalogImageUtils;

public final class VideoItemListLargeVerticalHolder
extends VideoItemListLargeVh {
    private final CatalogImageUtils imageUtils;

    public VideoItemListLargeVerticalHolder(CatalogImageUtils catalogImageUtils) {
        super(catalogImageUtils);
        this.imageUtils = catalogImageUtils;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.createView(layoutInflater, viewGroup, bundle);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(view.getContext(), LayoutIds.catalog_video_large_item);
        constraintSet.setDimensionRatio(ViewIds.video_wrap, "4:5");
        // The content view must be a ConstraintLayout or the cast throws; with a 4:5 ratio, a
        // wrapper laid out 400 px wide gets a height of 500 px.
        constraintSet.applyTo((ConstraintLayout)view.findViewById(ViewIds.content));
        return view;
    }

    @Override
    protected CatalogImageUtils getImageUtils() {
        return this.imageUtils;
    }
}
