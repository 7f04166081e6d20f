/*
 * Binds Photo items to PhotoLikeViewHolder rows, passing the adapter itself to each holder, and
 * uses each photo's id as its stable id.
 */
package com.vk.feedlikes.c;

import android.view.ViewGroup;

import com.vk.dto.photo.Photo;
import com.vk.feedlikes.viewholders.PhotoLikeViewHolder;
import com.vk.lists.SimpleAdapter;

public final class PhotosLikeAdapter extends SimpleAdapter<Photo, PhotoLikeViewHolder> {
    public PhotosLikeAdapter() {
        // Stable ids rely on getItemId being unique per item; it returns the photo id.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(PhotoLikeViewHolder holder, int position) {
        holder.bind(getItemAt(position));
    }

    public long getItemId(int position) {
        return getItemAt(position).id;
    }

    @Override
    public PhotoLikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoLikeViewHolder(parent, this);
    }
}
