/*
 * Application records with images, written to a Parcel by hand: three strings, the number of
 * sizes, then a url and a width for each size. Choosing an image size picks the smallest width
 * gap, taking the first on ties. For example, widths 100, 200 and 400 with a request of 260 px
 * pick 200. An empty size list throws NoSuchElementException.
 */
package com.vk.dto.common.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.abs

/** One picture in several sizes. */
class Image(@JvmField val sizes: List<ImageSize>) {
    /** The size whose width is closest to [px]. */
    fun getImageForSize(px: Int): ImageSize = sizes.minBy { abs(it.width - px) }
}

class ImageSize(val url: String, val width: Int)

/** An application of the platform, such as a game. */
class ApiApplication(
    @JvmField val name: String?,
    @JvmField val title: String?,
    @JvmField val icon: String?,
    @JvmField val photo: Image
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(title)
        dest.writeString(icon)
        dest.writeInt(photo.sizes.size)
        photo.sizes.forEach {
            dest.writeString(it.url)
            dest.writeInt(it.width)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApiApplication> {
            // Arguments are evaluated left to right, so the reads follow the write order exactly;
            // each url is asserted to be non-null.
            override fun createFromParcel(source: Parcel) = ApiApplication(
                source.readString(), source.readString(), source.readString(),
                Image(List(source.readInt()) { ImageSize(source.readString()!!, source.readInt()) })
            )

            override fun newArray(size: Int) = arrayOfNulls<ApiApplication>(size)
        }
    }
}
