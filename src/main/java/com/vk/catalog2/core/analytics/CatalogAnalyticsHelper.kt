/*
 * Keeps the analytics state of one catalog screen: the profiles seen and the profile blocks
 * currently bound. Each is a LinkedHashSet, so insertion order is kept and duplicates are ignored.
 */
package com.vk.catalog2.core.analytics

import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockProfile
import com.vk.dto.user.UserProfile

/** The profiles that a catalog screen has shown, and its profile blocks that are bound now. */
class CatalogAnalyticsHelper {
    val profiles = LinkedHashSet<UserProfile>()
    val blocks = LinkedHashSet<UIBlockProfile>()

    /**
     * Returns false when an equal profile is already present.
     */
    fun addProfile(profile: UserProfile) = profiles.add(profile)

    fun addBlock(block: UIBlockProfile) = blocks.add(block)

    /**
     * Returns false when the block was not in the set.
     */
    fun removeBlock(block: UIBlockProfile) = blocks.remove(block)
}

/** Where [block] starts in the flattened list of its screen. */
data class UIBlockPositionRecord(val position: Int, val block: UIBlock)
