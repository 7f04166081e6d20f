/*
 * Holders for the liked-entries list: one for the filter tabs, one for a single liked photo, and
 * one for a row of liked photos shown by a nested horizontal RecyclerView.
 */
package com.vk.feedlikes.viewholders

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.dto.photo.Photo
import com.vk.feedlikes.c.PhotosLikeAdapter
import com.vk.feedlikes.views.FeedLikesFilterView
import com.vk.lists.ListDataSet

class FeedLikesFilterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(FeedLikesFilterView(parent.context))

/** A liked photo, shown by its id. */
class PhotoLikeViewHolder(parent: ViewGroup, @Suppress("UNUSED_PARAMETER") adapter: PhotosLikeAdapter) :
    RecyclerView.ViewHolder(TextView(parent.context)) {
    fun bind(photo: Photo) {
        (itemView as TextView).text = photo.id.toString()
    }
}

/** The liked photos in one horizontal row. */
class PhotosLikeHeaderBlockViewHolder private constructor(parent: ViewGroup, private val photos: PhotosLikeAdapter) :
    RecyclerView.ViewHolder(RecyclerView(parent.context).apply {
        layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        adapter = photos
    }) {
    // Each holder builds its own PhotosLikeAdapter, so rows never share one adapter's photos.
    constructor(parent: ViewGroup) : this(parent, PhotosLikeAdapter())

    @Suppress("UNCHECKED_CAST")
    fun bind(photos: List<Photo>) = (this.photos.dataSet as ListDataSet<Photo>).setItems(photos)
}
