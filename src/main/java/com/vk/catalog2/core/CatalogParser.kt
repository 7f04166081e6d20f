/*
 * Turns catalog API JSON into catalog DTOs: whole catalogs, single sections, single blocks and
 * block replacements. Each public response parser first builds extended data from the full
 * response object, then parses its own payload and pairs the two. Sections and replacements
 * contain blocks, so every payload ends up in parseBlock, which uses the block's data type to
 * choose which id list to read. The class is open, but its parsing methods are final.
 */
package com.vk.catalog2.core

import com.vk.catalog2.core.api.dto.CatalogBadge
import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogExtendedData
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.api.dto.buttons.CatalogButton
import com.vk.catalog2.core.api.dto.layout.CatalogLayout
import com.vk.catalog2.core.api.dto.replacement.CatalogReplacement
import com.vk.catalog2.core.api.dto.replacement.CatalogReplacementResponse
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

open class CatalogParser {

    /**
     * Maps a data type to the JSON key that holds its item ids; for example,
     * DATA_TYPE_MUSIC_TRACKS reads "audios_ids". Action, synthetic, none and unknown types have no
     * id list and return null.
     */
    private fun getIdsKey(type: CatalogDataType): String? {
        return when (type) {
            CatalogDataType.DATA_TYPE_CATALOG_USERS -> "catalog_users_ids"
            CatalogDataType.DATA_TYPE_GROUPS -> "group_ids"
            CatalogDataType.DATA_TYPE_GROUPS_INVITES -> "group_invites"
            CatalogDataType.DATA_TYPE_LINKS -> "links_ids"
            CatalogDataType.DATA_TYPE_BASE_LINKS -> "base_links_ids"
            CatalogDataType.DATA_TYPE_MUSIC_TRACKS -> "audios_ids"
            CatalogDataType.DATA_TYPE_MUSIC_PLAYLISTS -> "playlists_ids"
            CatalogDataType.DATA_TYPE_MUSIC_SPECIAL -> "thumbs_ids"
            CatalogDataType.DATA_TYPE_ARTIST -> "artists_ids"
            CatalogDataType.DATA_TYPE_VIDEO_VIDEOS -> "videos_ids"
            CatalogDataType.DATA_TYPE_ARTIST_VIDEOS -> "artist_videos_ids"
            CatalogDataType.DATA_TYPE_VIDEO_ALBUMS -> "albums_ids"
            CatalogDataType.DATA_TYPE_SEARCH_SUGGESTION -> "suggestions_ids"
            CatalogDataType.DATA_TYPE_STICKER_PACKS -> "stickers_pack_ids"
            CatalogDataType.DATA_TYPE_STICKERS_BANNERS -> "stickers_banners_ids"
            CatalogDataType.DATA_TYPE_PLACEHOLDER -> "placeholder_ids"
            CatalogDataType.UNKNOWN,
            CatalogDataType.DATA_TYPE_ACTION,
            CatalogDataType.DATA_TYPE_NONE,
            CatalogDataType.DATA_SYNTHETIC_SECTION,
            CatalogDataType.DATA_SYNTHETIC_SHOW_ALL,
            CatalogDataType.DATA_SYNTHETIC_CATALOG -> null
        }
    }

    private fun parseBlock(json: JSONObject): CatalogBlock {
        val type = CatalogDataType.parse(json.optString("data_type"))
        val dataKey = getIdsKey(type)
        // When the type has no key, or the key holds no list, itemIds is an empty list rather than
        // null, so consumers can iterate it without checks.
        val ids = dataKey?.let { JsonParser.parseStringList(json, it) } ?: arrayListOf()
        // The optional strings here use an explicit null default, so a missing next_from, url or
        // track_code becomes null, whereas the section parser lets them fall back to empty
        // strings. layout falls back to CatalogLayout.DEFAULT when it is absent.
        return CatalogBlock(
            blockId = json.optString("id"),
            type = type,
            nextFrom = json.optString("next_from", null),
            url = json.optString("url", null),
            badge = JsonParser.parseObject(json, "badge", CatalogBadge.PARSER),
            layout = JsonParser.parseObjectOrDefault(json, "layout", CatalogLayout.PARSER, CatalogLayout.DEFAULT),
            buttons = JsonParser.parseObjectList(json, "buttons", CatalogButton.PARSER),
            trackCode = json.optString("track_code", null),
            filterIds = JsonParser.parseStringList(json, "listen_events") ?: arrayListOf(),
            itemIds = ids
        )
    }

    private fun parseReplacement(json: JSONObject): CatalogReplacement {
        val blockArray = json.optJSONArray("to_blocks")
        // The list capacity matches the array length, and each entry must be a JSON object or
        // getJSONObject throws.
        val blockList = ArrayList<CatalogBlock>(blockArray.length()).apply {
            for (i in 0 until blockArray.length()) {
                val blockJson = blockArray.getJSONObject(i)
                val item = parseBlock(blockJson)
                add(item)
            }
        }
        return CatalogReplacement(
            fromBlockId = json.optString("from_block_id"),
            toBlocks = blockList
        )
    }

    private fun parseSection(json: JSONObject): CatalogSection {
        // A section without a blocks array still parses and gets an empty block list.
        val blockArray = json.optJSONArray("blocks")
        val blocks = if (blockArray != null) {
            ArrayList<CatalogBlock>(blockArray.length()).apply {
                for (i in 0 until blockArray.length()) {
                    val blockJson = blockArray.getJSONObject(i)
                    val item = parseBlock(blockJson)
                    add(item)
                }
            }
        } else {
            arrayListOf<CatalogBlock>()
        }
        // Unlike parseBlock, a missing id, title, next_from or url comes back as an empty string,
        // and a missing is_editable reads as false.
        return CatalogSection(
            id = json.optString("id"),
            title = json.optString("title"),
            nextFrom = json.optString("next_from"),
            url = json.optString("url"),
            badge = JsonParser.parseObject(json, "badge", CatalogBadge.PARSER),
            listenEvents = JsonParser.parseStringList(json, "listen_events") ?: arrayListOf(),
            isEditable = json.optBoolean("is_editable"),
            blocks = blocks,
            buttons = JsonParser.parseObjectList(json, "buttons", CatalogButton.PARSER)
        )
    }

    /**
     * Extended data is built from the whole response object rather than a nested field, so it sees
     * the same JSON that the payload is taken from.
     */
    fun parseExtendedData(json: JSONObject): CatalogExtendedData {
        return CatalogExtendedData(json)
    }

    fun parseBlockResponse(json: JSONObject): CatalogResponse<CatalogBlock> {
        val data = parseExtendedData(json)
        // getJSONObject throws JSONException when the block object is missing, so such a response
        // fails instead of producing an empty block.
        val blockJson = json.getJSONObject("block")
        val block = parseBlock(blockJson)
        return CatalogResponse(block, data)
    }

    fun parseCatalogResponse(json: JSONObject): CatalogResponse<CatalogCatalog> {
        val data = parseExtendedData(json)
        val catalogJson = json.getJSONObject("catalog")
        val sectionsArray = catalogJson.optJSONArray("sections")
        // default_section becomes the catalog's sectionId, or an empty string when it is absent.
        val defaultSection = catalogJson.optString("default_section")
        val sectionsList = ArrayList<CatalogSection>(sectionsArray.length()).apply {
            for (i in 0 until sectionsArray.length()) {
                val sectionJson = sectionsArray.getJSONObject(i)
                val item = parseSection(sectionJson)
                add(item)
            }
        }
        // The header is optional and parsed by the same rules as a section; it stays null when the
        // catalog has no header object.
        val headerJson = catalogJson.optJSONObject("header")
        val header = headerJson?.let { parseSection(it) }
        return CatalogResponse(
            CatalogCatalog(
                sections = sectionsList,
                sectionId = defaultSection,
                header = header
            ),
            data
        )
    }

    fun parseSectionResponse(json: JSONObject): CatalogResponse<CatalogSection> {
        val data = parseExtendedData(json)
        val sectionJson = json.getJSONObject("section")
        val section = parseSection(sectionJson)
        return CatalogResponse(
            section,
            data
        )
    }

    fun parseReplacementResponse(json: JSONObject): CatalogReplacementResponse {
        val data = parseExtendedData(json)
        val replacementsJson = json.optJSONObject("replacements")
        // Replacements sit one level down: the "replacements" object holds both the array of
        // from/to pairs and the new_next_from cursor used as nextCursor.
        val replacementsArray = replacementsJson.optJSONArray("replacements")
        val replacementList = ArrayList<CatalogReplacement>(replacementsArray.length()).apply {
            for (i in 0 until replacementsArray.length()) {
                val replacementJson = replacementsArray.getJSONObject(i)
                val item = parseReplacement(replacementJson)
                add(item)
            }
        }
        return CatalogReplacementResponse(
            items = replacementList,
            extendedData = data,
            nextCursor = replacementsJson.optString("new_next_from")
        )
    }
}
