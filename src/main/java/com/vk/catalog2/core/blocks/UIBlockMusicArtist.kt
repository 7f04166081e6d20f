/*
 * Shows one music artist as a catalog block, with an optional action to play audio from the block.
 * The id comes from the artist, not from blockId. serializeTo writes the base fields, then the
 * artist, then the action, and the Serializer constructor reads them back in that order. copy
 * deep-copies the artist and the action, while equals and hashCode use only the base fields and
 * the artist.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.actions.UIBlockActionPlayAudiosFromBlock
import com.vk.core.serialize.Serializer
import com.vk.dto.music.Artist
import java.util.Objects

class UIBlockMusicArtist : UIBlock {

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<UIBlockMusicArtist> = object : Serializer.Creator<UIBlockMusicArtist>() {
            override fun createFromSerializer(s: Serializer) = UIBlockMusicArtist(s)
            override fun newArray(size: Int) = arrayOfNulls<UIBlockMusicArtist>(size)
        }
    }

    override val id: String get() = artist.id

    val artist: Artist
    val playAudiosFromBlock: UIBlockActionPlayAudiosFromBlock?

    constructor(s: Serializer) : super(s) {
        // The artist must be present, so the !! throws if the stream holds null; the action read
        // after it may be null.
        artist = s.readStreamParcelable<Artist>(Artist::class.java.classLoader)!!
        playAudiosFromBlock = s.readStreamParcelable<UIBlockActionPlayAudiosFromBlock>(UIBlockActionPlayAudiosFromBlock::class.java.classLoader)
    }

    constructor(
        id: String,
        type: CatalogViewType,
        dataType: CatalogDataType,
        url: String,
        ownerId: Int,
        filters: List<String>?,
        div: Boolean,
        artist: Artist,
        playAudiosFromBlock: UIBlockActionPlayAudiosFromBlock?
    ) : super(id, type, dataType, url, ownerId, filters, div = div) {
        this.artist = artist
        this.playAudiosFromBlock = playAudiosFromBlock
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(artist)
        s.writeStreamParcelable(playAudiosFromBlock)
    }

    override fun copy(): UIBlockMusicArtist {
        return UIBlockMusicArtist(
            blockId,
            viewType,
            dataType,
            url = url,
            ownerId = ownerId,
            filters = filters,
            div = div,
            artist = artist.copy(),
            playAudiosFromBlock = playAudiosFromBlock?.copy()
        )
    }

    /**
     * playAudiosFromBlock is not compared, so two blocks with the same artist but different
     * actions are equal, which matches hashCode, which also leaves it out.
     */
    override fun equals(other: Any?): Boolean {
        return other is UIBlockMusicArtist
                && UIBlock.baseEquals(this, other)
                && artist == other.artist
    }

    override fun hashCode(): Int {
        return Objects.hash(UIBlock.baseHashCode(this), artist)
    }

    override fun toString(): String = "Artist[${artist.name}]"
}
