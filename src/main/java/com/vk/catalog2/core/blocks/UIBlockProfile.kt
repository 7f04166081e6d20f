/*
 * A catalog block that shows one user profile. Its id is the profile's uid as text, and it
 * streams, copies, compares and hashes the common fields plus the profile.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.user.UserProfile
import java.util.Objects

/** A user of a catalog list. */
class UIBlockProfile : UIBlock {
    override val id: String get() = profile.uid.toString()

    val profile: UserProfile

    constructor(s: Serializer) : super(s) {
        // The profile is read after the common fields, matching serializeTo; a missing one throws
        // on the !!.
        profile = s.readStreamParcelable<UserProfile>(UserProfile::class.java.classLoader)!!
    }

    constructor(
        id: String,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        url: String,
        ownerId: Int,
        filters: List<String>?,
        div: Boolean,
        profile: UserProfile
    ) : super(id, viewType, dataType, url, ownerId, filters, div = div) {
        this.profile = profile
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(profile)
    }

    /**
     * The profile goes through its own copy() rather than being shared by reference, unlike the
     * other fields.
     */
    override fun copy() = UIBlockProfile(blockId, viewType, dataType, url, ownerId, filters, div, profile.copy())

    override fun equals(other: Any?) = other is UIBlockProfile && UIBlock.baseEquals(this, other) && profile == other.profile

    override fun hashCode() = Objects.hash(UIBlock.baseHashCode(this), profile)

    companion object {
        @JvmField
        val CREATOR = streamCreator(::UIBlockProfile)
    }
}
