/*
 * Holds the side data a catalog response carries next to its blocks: profiles, groups, videos,
 * music, links, stickers, thumbs and placeholders, each in its own map keyed by string id. The
 * JSON constructor fills the maps section by section, `getByType` picks a map by catalog data type
 * and looks an id up in it, and `merge` folds in data from a later response. For stream
 * serialization the fifteen maps are written and read back in one fixed order, so `serializeTo`,
 * `CREATOR` and the primary constructor's parameter list must always list them in the same
 * sequence.
 */
package com.vk.catalog2.core.api.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.MusicVideoFile
import com.vk.dto.common.VideoFile
import com.vk.dto.group.Group
import com.vk.dto.music.Artist
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.dto.music.SearchSuggestion
import com.vk.dto.music.Thumb
import com.vk.dto.stickers.StickerStockItem
import com.vk.dto.tags.TagLink
import com.vk.dto.user.UserProfile
import com.vk.dto.video.VideoAlbum
import org.json.JSONObject
import java.util.LinkedHashMap

/**
 * Every map defaults to an empty `HashMap`. Only profiles, groups, videos and suggestions are
 * public; the rest are reached through `getByType`.
 */
class CatalogExtendedData(
    val profiles: MutableMap<String, UserProfile> = HashMap(),
    val groups: MutableMap<String, Group> = HashMap(),
    val videos: MutableMap<String, VideoFile> = HashMap(),
    private val albums: MutableMap<String, VideoAlbum> = HashMap(),
    private val playlists: MutableMap<String, Playlist> = HashMap(),
    private val audios: MutableMap<String, MusicTrack> = HashMap(),
    val suggestions: MutableMap<String, SearchSuggestion> = HashMap(),
    private val links: MutableMap<String, CatalogLink> = HashMap(),
    private val baseLinks: MutableMap<String, TagLink> = HashMap(),
    private val userMetas: MutableMap<String, CatalogUserMeta> = HashMap(),
    private val artists: MutableMap<String, Artist> = HashMap(),
    private val stickers: MutableMap<String, StickerStockItem> = HashMap(),
    private val stickersBanners: MutableMap<String, Banner> = HashMap(),
    private val thumbs: MutableMap<String, Thumb> = HashMap(),
    private val placeholders: MutableMap<String, CatalogStateInfo> = HashMap()
) : Serializer.StreamParcelableAdapter() {

    /**
     * Each section is parsed by a parser bound to one JSON field name, and a key lambda chooses
     * the map key for every parsed item. The videos, artist_videos and shopping_videos sections
     * all feed the same videos map keyed by videoId, so one lookup serves every video kind.
     */
    constructor(json: JSONObject) : this() {
        CatalogDataParsers.create(json, UserProfile.PARSER).also {
            it.fieldName = "profiles"
            it.fillMap(profiles) { p -> p.uid.toString() }
        }
        CatalogDataParsers.create(json, Group.PARSER).also {
            it.fieldName = "groups"
            it.fillMap(groups) { g -> g.id.toString() }
        }
        CatalogDataParsers.create(json, VideoFile.PARSER).also {
            it.fieldName = "videos"
            it.fillMap(videos) { v -> v.videoId }
        }
        CatalogDataParsers.create(json, MusicVideoFile.PARSER).also {
            it.fieldName = "artist_videos"
            it.fillMap(videos) { v -> v.videoId }
        }
        CatalogDataParsers.create(json, VideoFile.PARSER).also {
            it.fieldName = "shopping_videos"
            it.fillMap(videos) { v -> v.videoId }
        }
        CatalogDataParsers.create(json, VideoAlbum.PARSER).also {
            it.fieldName = "albums"
            it.fillMap(albums) { a -> a.uniqueKey }
        }
        CatalogDataParsers.create(json, Playlist.PARSER).also {
            it.fieldName = "playlists"
            it.fillMap(playlists) { a -> a.uniqueKey }
        }
        CatalogDataParsers.create(json, MusicTrack.PARSER).also {
            it.fieldName = "audios"
            it.fillMap(audios) { a -> a.uniqueKey }
        }
        CatalogDataParsers.create(json, SearchSuggestion.PARSER).also {
            it.fieldName = "suggestions"
            it.fillMap(suggestions) { s -> s.id }
        }
        CatalogDataParsers.create(json, CatalogLink.PARSER).also {
            it.fieldName = "links"
            it.fillMap(links) { l -> l.id }
        }
        CatalogDataParsers.create(json, TagLink.PARSER).also {
            it.fieldName = "base_links"
            // A base link with a null id is stored under an empty-string key, so all such links
            // share that single key.
            it.fillMap(baseLinks) { l -> l.id ?: "" }
        }
        CatalogDataParsers.create(json, CatalogUserMeta.PARSER).also {
            it.fieldName = "catalog_users"
            it.fillMap(userMetas) { m -> m.itemId }
        }
        CatalogDataParsers.create(json, Artist.PARSER).also {
            it.fieldName = "artists"
            it.fillMap(artists) { a -> a.id }
        }
        CatalogDataParsers.create(json, Banner.PARSER).also {
            it.fieldName = "stickers_banners"
            it.fillMap(stickersBanners) { s -> s.id.toString() }
        }
        CatalogDataParsers.create(json, CatalogStateInfo.PARSER).also {
            it.fieldName = "placeholders"
            it.fillMap(placeholders) { s -> s.id }
        }
        // Sticker packs arrive as a JSON object rather than a list, so each member name becomes
        // the map key as is, and members whose value is not an object are skipped.
        json.optJSONObject("stickers_packs")?.also { packs ->
            for (key in packs.keys()) {
                val packJson = packs.optJSONObject(key)
                if (packJson != null) {
                    stickers[key] = StickerStockItem.parse(packJson)
                }
            }
        }
        CatalogDataParsers.create(json, Thumb.PARSER).also {
            it.fieldName = "thumbs"
            it.fillMap(thumbs) { s -> s.id.toString() }
        }
    }

    /**
     * Returns null when the type has no case here or the id is absent. Artist and plain video
     * types share the videos map, and group invites share the groups map.
     */
    fun getByType(type: CatalogDataType, id: String): Any? {
        return when (type) {
            CatalogDataType.DATA_TYPE_ARTIST_VIDEOS,
            CatalogDataType.DATA_TYPE_VIDEO_VIDEOS -> videos[id]
            CatalogDataType.DATA_TYPE_MUSIC_TRACKS -> audios[id]
            CatalogDataType.DATA_TYPE_MUSIC_PLAYLISTS -> playlists[id]
            CatalogDataType.DATA_TYPE_VIDEO_ALBUMS -> albums[id]
            CatalogDataType.DATA_TYPE_SEARCH_SUGGESTION -> suggestions[id]
            CatalogDataType.DATA_TYPE_LINKS -> links[id]
            CatalogDataType.DATA_TYPE_BASE_LINKS -> baseLinks[id]
            CatalogDataType.DATA_TYPE_CATALOG_USERS -> userMetas[id]
            CatalogDataType.DATA_TYPE_GROUPS_INVITES,
            CatalogDataType.DATA_TYPE_GROUPS -> groups[id]?.let {
                // Positive owner ids refer to profiles, negative ones to groups
                if (it.ownerId > 0) {
                    it.ownerProfile = profiles[it.ownerId.toString()]
                } else if (it.ownerId < 0) {
                    it.ownerGroup = groups[(-it.ownerId).toString()]
                }
                it
            }
            CatalogDataType.DATA_TYPE_ARTIST -> artists[id]
            CatalogDataType.DATA_TYPE_STICKER_PACKS -> stickers[id]
            CatalogDataType.DATA_TYPE_STICKERS_BANNERS -> stickersBanners[id]
            CatalogDataType.DATA_TYPE_MUSIC_SPECIAL -> thumbs[id]
            CatalogDataType.DATA_TYPE_PLACEHOLDER -> placeholders[id]
            else -> null
        }
    }

    /**
     * Copies every map of `extended` into this one with `putAll`, so an incoming entry replaces
     * any existing entry with the same key; `extended` itself is not changed.
     */
    fun merge(extended: CatalogExtendedData) {
        profiles.putAll(extended.profiles)
        groups.putAll(extended.groups)
        videos.putAll(extended.videos)
        albums.putAll(extended.albums)
        playlists.putAll(extended.playlists)
        audios.putAll(extended.audios)
        suggestions.putAll(extended.suggestions)
        links.putAll(extended.links)
        baseLinks.putAll(extended.baseLinks)
        userMetas.putAll(extended.userMetas)
        artists.putAll(extended.artists)
        stickers.putAll(extended.stickers)
        stickersBanners.putAll(extended.stickersBanners)
        thumbs.putAll(extended.thumbs)
        placeholders.putAll(extended.placeholders)
    }

    /**
     * The write order here must match the read order in `CREATOR`. A new map also has to be added
     * to the constructor, `merge`, `equals`, `hashCode` and `toString`.
     */
    override fun serializeTo(s: Serializer) {
        writeMap(s, profiles)
        writeMap(s, groups)
        writeMap(s, videos)
        writeMap(s, albums)
        writeMap(s, playlists)
        writeMap(s, audios)
        writeMap(s, suggestions)
        writeMap(s, links)
        writeMap(s, baseLinks)
        writeMap(s, userMetas)
        writeMap(s, artists)
        writeMap(s, stickers)
        writeMap(s, stickersBanners)
        writeMap(s, thumbs)
        writeMap(s, placeholders)
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            // Two instances are equal only when all fifteen maps hold equal contents, private maps
            // included.
            other is CatalogExtendedData && this.profiles == other.profiles && this.groups == other.groups && this.videos == other.videos && this.albums == other.albums && this.playlists == other.playlists && this.audios == other.audios && this.suggestions == other.suggestions && this.links == other.links && this.baseLinks == other.baseLinks && this.userMetas == other.userMetas && this.artists == other.artists && this.stickers == other.stickers && this.stickersBanners == other.stickersBanners && this.thumbs == other.thumbs && this.placeholders == other.placeholders
        }
    }

    override fun hashCode(): Int {
        // Folds the fifteen map hashes with multiplier 31 in the same order as `equals`, so equal
        // instances get equal hashes.
        return (((((((((((((profiles.hashCode() * 31 + this.groups.hashCode()) * 31 + this.videos.hashCode()) * 31 + this.albums.hashCode()) * 31 + this.playlists.hashCode()) * 31 + this.audios.hashCode()) * 31 + this.suggestions.hashCode()) * 31 + this.links.hashCode()) * 31 + this.baseLinks.hashCode()) * 31 + this.userMetas.hashCode()) * 31 + this.artists.hashCode()) * 31 + this.stickers.hashCode()) * 31 + this.stickersBanners.hashCode()) * 31 + this.thumbs.hashCode()) * 31 + this.placeholders.hashCode()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // Prints every map, private ones included, in declaration order.
        sb.append("CatalogExtendedData(").append("profiles=").append(this.profiles).append(", ").append("groups=").append(this.groups).append(", ").append("videos=").append(this.videos).append(", ").append("albums=").append(this.albums).append(", ").append("playlists=").append(this.playlists).append(", ").append("audios=").append(this.audios).append(", ").append("suggestions=").append(this.suggestions).append(", ").append("links=").append(this.links).append(", ").append("baseLinks=").append(this.baseLinks).append(", ").append("userMetas=").append(this.userMetas).append(", ").append("artists=").append(this.artists).append(", ").append("stickers=").append(this.stickers).append(", ").append("stickersBanners=").append(this.stickersBanners).append(", ").append("thumbs=").append(this.thumbs).append(", ").append("placeholders=").append(this.placeholders).append(")")
        return sb.toString()
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<CatalogExtendedData>

        init {
            // Rebuilds an instance by reading the maps in exactly the order `serializeTo` wrote
            // them.
            CREATOR = object : Serializer.Creator<CatalogExtendedData>() {
                override fun createFromSerializer(s: Serializer): CatalogExtendedData {
                    val profiles = readMap<UserProfile>(s)
                    val groups = readMap<Group>(s)
                    val videos = readMap<VideoFile>(s)
                    val albums = readMap<VideoAlbum>(s)
                    val playlists = readMap<Playlist>(s)
                    val audios = readMap<MusicTrack>(s)
                    val suggests = readMap<SearchSuggestion>(s)
                    val links = readMap<CatalogLink>(s)
                    val baseLinks = readMap<TagLink>(s)
                    val userMetas = readMap<CatalogUserMeta>(s)
                    val artists = readMap<Artist>(s)
                    val stickers = readMap<StickerStockItem>(s)
                    val stickersBanners = readMap<Banner>(s)
                    val thumbs = readMap<Thumb>(s)
                    val placeholders = readMap<CatalogStateInfo>(s)
                    // The arguments are positional and follow the primary constructor's parameter
                    // order, so swapping two maps of the same type would not be caught by the
                    // compiler.
                    return CatalogExtendedData(profiles, groups, videos, albums, playlists, audios, suggests, links, baseLinks, userMetas, artists, stickers, stickersBanners, thumbs, placeholders)
                }

                override fun newArray(i: Int): Array<CatalogExtendedData?> {
                    return arrayOfNulls(i)
                }
            }
        }

        // A negative size marks an absent map; entries with a null key or value are skipped
        private inline fun <reified T : Serializer.StreamParcelable> readMap(s: Serializer): MutableMap<String, T> {
            // Any failure while reading, including a bad cast, is rethrown as
            // `DeserializationError`, so callers see one error type.
            val map: Map<String, T> = try {
                val size = s.readInt()
                if (size >= 0) {
                    // `LinkedHashMap` keeps entries in stream order. Because entries are dropped
                    // on a null key or value, the result may hold fewer than `size` entries; for
                    // example, a size of 3 with one null value yields 2 entries.
                    val result = LinkedHashMap<String, T>()
                    for (i in 0 until size) {
                        val key = s.readString()
                        // The reified type parameter provides the class loader of `T` for
                        // unparceling.
                        val value = s.readParcelable<T>(T::class.java.classLoader) as T?
                        if (key != null && value != null) {
                            result[key] = value
                        }
                    }
                    result
                } else {
                    emptyMap()
                }
            } catch (e: Throwable) {
                throw Serializer.DeserializationError(e)
            }
            // `toMutableMap` copies the result into a new mutable map, which also turns the
            // read-only `emptyMap()` from the negative-size case into a map that `merge` and the
            // JSON parsing can write to.
            return map.toMutableMap()
        }

        /**
         * A null map is written as size -1, which `readMap` reads back as an empty map rather than
         * null.
         */
        private fun <T : Serializer.StreamParcelable> writeMap(s: Serializer, map: Map<String, T>?) {
            if (map == null) {
                s.writeInt(-1)
            } else {
                s.writeInt(map.size)
                // Each entry is written as key then value, the same pairing `readMap` expects.
                for ((key, value) in map) {
                    s.writeString(key)
                    s.writeParcelable(value)
                }
            }
        }
    }
}
