/*
 * Defines the catalog's data types: enums for block data and view types parsed from server
 * strings, and Serializer records for sections, badges, links, user metas, banners and state
 * placeholders. Each record writes its fields in a fixed order, and its CREATOR reads them back in
 * the same order, so the two must change together. The JsonParser objects use opt getters, so a
 * missing field gives an empty string or zero rather than an error.
 */
package com.vk.catalog2.core.api.dto

import com.vk.catalog2.core.api.dto.buttons.CatalogButton
import com.vk.core.extensions.SerializerExt
import com.vk.core.serialize.Serializer
import com.vk.core.serialize.streamCreator
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** What a block's items are; [id] is the server's data_type. */
enum class CatalogDataType {
    UNKNOWN, DATA_TYPE_ACTION, DATA_TYPE_NONE, DATA_SYNTHETIC_SECTION, DATA_SYNTHETIC_SHOW_ALL, DATA_SYNTHETIC_CATALOG,
    DATA_TYPE_CATALOG_USERS, DATA_TYPE_GROUPS, DATA_TYPE_GROUPS_INVITES, DATA_TYPE_LINKS, DATA_TYPE_BASE_LINKS,
    DATA_TYPE_MUSIC_TRACKS, DATA_TYPE_MUSIC_PLAYLISTS, DATA_TYPE_MUSIC_SPECIAL, DATA_TYPE_ARTIST, DATA_TYPE_VIDEO_VIDEOS,
    DATA_TYPE_ARTIST_VIDEOS, DATA_TYPE_VIDEO_ALBUMS, DATA_TYPE_SEARCH_SUGGESTION, DATA_TYPE_STICKER_PACKS,
    DATA_TYPE_STICKERS_BANNERS, DATA_TYPE_PLACEHOLDER;

    /**
     * Drops the DATA_TYPE_ prefix and lowercases the rest, so DATA_TYPE_VIDEO_VIDEOS gives
     * video_videos. A name without the prefix is only lowercased, so DATA_SYNTHETIC_SECTION gives
     * data_synthetic_section.
     */
    val id = name.removePrefix("DATA_TYPE_").lowercase()

    /**
     * parse compares ids exactly, so VIDEO_VIDEOS gives UNKNOWN while video_videos matches. A null
     * id matches no entry and gives UNKNOWN.
     */
    companion object {
        /** UNKNOWN for a data_type that is not one of these. */
        @JvmStatic
        fun parse(id: String?) = entries.firstOrNull { it.id == id } ?: UNKNOWN

        // byId is the same lookup as parse.
        @JvmStatic
        fun byId(id: String?) = parse(id)
    }
}

/** How a block is laid out; the server names it in lower case. */
enum class CatalogViewType {
    UNKNOWN, LIST, LARGE_LIST, GRID, TILES, WALL, SLIDER, LARGE_SLIDER, DOUBLE_STACKED_SLIDER, TRIPLE_STACKED_SLIDER,
    BUTTONS_HORIZONTAL, SEPARATOR, LIST_FRIENDS_SUGGEST, FRIENDS_UNREAD_REQUEST, FRIENDS_BIRTHDAYS_LIST, MASK_GRID_TRIPLE,
    MASK_GRID_DOUBLE, SYNTHETIC_HEADER_SECTION, SYNTHETIC_VIDEO_VIDEOS_RATIO_1_1, SYNTHETIC_VIDEO_VIDEOS_RATIO_4_5,
    SYNTHETIC_ACTION_UPLOAD_VIDEO, SYNTHETIC_ACTION_CREATE_ALBUM, SYNTHETIC_ACTION_ADD_FRIEND, SYNTHETIC_ACTION_SCAN_QR,
    SYNTHETIC_ACTION_FRIENDS_SORT_MODES;

    companion object {
        @JvmStatic
        fun parse(name: String?) = entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: UNKNOWN
    }
}

/** A tab of a catalog: its blocks and the cursor of its next page. */
data class CatalogSection(
    val id: String,
    val title: String,
    val nextFrom: String,
    val url: String,
    val badge: CatalogBadge?,
    val listenEvents: List<String>,
    val isEditable: Boolean,
    val blocks: List<CatalogBlock>,
    val buttons: List<CatalogButton>
) : Serializer.StreamParcelableAdapter() {
    /**
     * The fields are written in the order that CREATOR reads them: four strings, the badge, the
     * string list, the flag, the blocks and then the buttons.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(title)
        s.writeString(nextFrom)
        s.writeString(url)
        s.writeParcelable(badge)
        s.writeStringList(listenEvents)
        s.writeBoolean(isEditable)
        s.writeParcelableList(blocks)
        s.writeParcelableList(buttons)
    }

    companion object {
        /**
         * The class loader used to read the nested badge, blocks and buttons.
         */
        private val loader = CatalogSection::class.java.classLoader

        @JvmField
        val CREATOR = streamCreator {
            // Both list reads are forced with !!, so a list read back as null throws
            // NullPointerException.
            CatalogSection(
                it.readString(), it.readString(), it.readString(), it.readString(), it.readParcelable(loader),
                SerializerExt.readStringList(it), it.readBoolean(), it.readParcelableArrayList<CatalogBlock>(loader)!!,
                it.readParcelableArrayList<CatalogButton>(loader)!!
            )
        }
    }
}

data class CatalogBadge(val text: String) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) = s.writeString(text)

    companion object {
        @JvmField
        val PARSER = object : JsonParser<CatalogBadge>() {
            // A missing text gives an empty string.
            override fun parse(json: JSONObject) = CatalogBadge(json.optString("text"))
        }

        @JvmField
        val CREATOR = streamCreator { CatalogBadge(it.readString()) }
    }
}

/**
 * transformBlocks shows each CatalogLink item as a UIBlockLink.
 */
data class CatalogLink(val id: String, val title: String, val url: String) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(title)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val PARSER = object : JsonParser<CatalogLink>() {
            override fun parse(json: JSONObject) = CatalogLink(json.optString("id"), json.optString("title"), json.optString("url"))
        }

        @JvmField
        val CREATOR = streamCreator { CatalogLink(it.readString(), it.readString(), it.readString()) }
    }
}

/** What the catalog says of one of its users; [itemId] is the user's item id in blocks. */
data class CatalogUserMeta(val itemId: String) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) = s.writeString(itemId)

    companion object {
        @JvmField
        val PARSER = object : JsonParser<CatalogUserMeta>() {
            // item_id is the key that transformBlocks uses to look up the profile in the extended
            // data's profiles.
            override fun parse(json: JSONObject) = CatalogUserMeta(json.optString("item_id"))
        }

        @JvmField
        val CREATOR = streamCreator { CatalogUserMeta(it.readString()) }
    }
}

/** A banner of the sticker store. */
data class Banner(val id: Int) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) = s.writeInt(id)

    companion object {
        @JvmField
        val PARSER = object : JsonParser<Banner>() {
            // optInt gives 0 when the id is missing or not numeric.
            override fun parse(json: JSONObject) = Banner(json.optInt("id"))
        }

        @JvmField
        val CREATOR = streamCreator { Banner(it.readInt()) }
    }
}

/** A placeholder shown in place of a block's items, such as an empty or error state. */
data class CatalogStateInfo(val id: String) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) = s.writeString(id)

    companion object {
        @JvmField
        val PARSER = object : JsonParser<CatalogStateInfo>() {
            override fun parse(json: JSONObject) = CatalogStateInfo(json.optString("id"))
        }

        @JvmField
        val CREATOR = streamCreator { CatalogStateInfo(it.readString()) }
    }
}

/** A filter of a catalog list, as its popup offers it. */
data class CatalogFilterData(val id: String, val text: String, val isSelected: Boolean)

/** What an image of a catalog shows: its shape follows. */
enum class ContentType { VIDEO, ARTIST }
