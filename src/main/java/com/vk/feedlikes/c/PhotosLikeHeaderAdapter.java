/*
 * Shows items that are whole lists of Photo, held in the ListDataSet given at construction, each
 * bound as one PhotosLikeHeaderBlockViewHolder.
 */
package com.vk.feedlikes.c;

import android.view.ViewGroup;

import com.vk.core.ui.Provider;
import com.vk.dto.photo.Photo;
import com.vk.feedlikes.viewholders.PhotosLikeHeaderBlockViewHolder;
import com.vk.lists.ListDataSet;
import com.vk.lists.SimpleAdapter;

import java.util.List;

public final class PhotosLikeHeaderAdapter extends SimpleAdapter<List<Photo>, PhotosLikeHeaderBlockViewHolder> implements Provider {
    public PhotosLikeHeaderAdapter(ListDataSet<List<Photo>> listDataSet) {
        super(listDataSet);
    }

    @Override
    public void onBindViewHolder(PhotosLikeHeaderBlockViewHolder holder, int position) {
        holder.bind(getItemAt(position));
    }

    @Override
    public int getCardType(int position) {
        // Every position reports card type 4.
        return 4;
    }

    @Override
    public PhotosLikeHeaderBlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotosLikeHeaderBlockViewHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Because 1108 differs from the filter header's 1109, FeedLikesMergeAdapter never treats
        // this block as a filter header.
        return 1108;
    }
}
