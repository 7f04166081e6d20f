/*
 * Unit checks of catalog core pieces, run under Robolectric for Parcel, RecyclerView, Looper and
 * Log. They parse a catalog response with extended data and resolve block items from it, and
 * round-trip models through Parcel. They also copy and merge UIBlocks, and check that
 * CatalogRegistry caches entry points per token while its factory sees the token's prefix. The
 * rest fan calls out through composite bind listeners and activity resulters, map blocks to
 * positions and tracking items, and log screen time for rows scrolled away.
 */
package com.vk.catalog2.core

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.analytics.*
import com.vk.catalog2.core.analytics.g.*
import com.vk.catalog2.core.api.dto.*
import com.vk.catalog2.core.api.dto.CatalogDataType.*
import com.vk.catalog2.core.api.dto.CatalogViewType.LIST
import com.vk.catalog2.core.blocks.*
import com.vk.catalog2.core.blocks.actions.*
import com.vk.catalog2.core.error.*
import com.vk.catalog2.core.holders.common.EmptyVh
import com.vk.catalog2.core.ui.*
import com.vk.catalog2.core.util.*
import com.vk.dto.common.VideoFile
import com.vk.dto.group.Group
import com.vk.dto.music.*
import com.vk.dto.stickers.*
import com.vk.dto.tags.TagLink
import com.vk.dto.tags.Target
import com.vk.dto.user.UserProfile
import com.vk.music.player.PlayerModel
import com.vk.navigation.ActivityResulter
import com.vk.stat.scheme.SchemeStat
import com.vk.stickers.bridge.StickersCatalogBridge
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    private val parser = CatalogParser()
    /**
     * Section s2 is the default and holds a groups slider and a tracks block. The groups block
     * also names id 9, which has no group entry. The stickers_packs map has an "x" entry that is
     * not an object, yet parsing still succeeds and "11" is readable.
     */
    private val json = JSONObject(
        """{"catalog": {"default_section": "s2", "header": {"id": "h", "title": "Head"}, "sections": [{"id": "s1"},
        {"id": "s2", "blocks": [
          {"id": "b1", "data_type": "groups", "next_from": "c1", "group_ids": ["1", "2", "9"],
           "layout": {"name": "slider"}, "buttons": [{"type": "open", "title": "All"}]},
          {"id": "b2", "data_type": "music_tracks", "audios_ids": ["5_7"]}]}]},
        "profiles": [{"id": 3}], "groups": [{"id": 1, "name": "G1", "owner_id": 3}, {"id": 2, "owner_id": -1}],
        "audios": [{"id": 7, "owner_id": 5, "duration": 60}],
        "stickers_packs": {"11": {"id": 11}, "x": 1}}"""
    )

    /**
     * The parcel is rewound to 0 before reading back what was just written, and it is recycled
     * once the copy exists.
     */
    private fun <T : Parcelable> roundTrip(value: T): T = Parcel.obtain().run {
        writeParcelable(value, 0)
        setDataPosition(0)
        readParcelable<T>(javaClass.classLoader)!!.also { recycle() }
    }

    /**
     * A minimal block that only its id tells apart, for checks where nothing else about the block
     * matters.
     */
    private fun block(id: String) = UIBlockActionEnterEditMode(id, LIST, DATA_TYPE_ACTION, "", 0, null, false)

    @Test
    fun catalogResponseBlocksResolveTheirItems() {
        val (catalog, data) = parser.parseCatalogResponse(json).let { it.data to it.extendedData }
        // With no section chosen, the default_section s2 is the selected one.
        val section = catalog.findSelectedSection()
        assertEquals(listOf("s2", "Head"), listOf(section.id, catalog.header!!.title))
        val (groups, tracks) = section.blocks
        assertEquals(listOf(DATA_TYPE_GROUPS, CatalogViewType.SLIDER, "c1", "All"),
            listOf(groups.type, groups.viewType, groups.nextFrom, groups.buttons[0].title))
        groups.setTitleOverride("Mine")
        assertEquals("Mine", groups.title)
        // Owners resolve through extended data. g1's owner_id 3 finds profile 3, and g2's owner_id
        // -1 resolves to group 1, so g2.ownerGroup equals g1.
        val (g1, g2) = groups.resolveItems(data).map { it as Group }
        assertEquals(listOf(1, 2, UserProfile(3), g1), listOf(g1.id, g2.id, g1.ownerProfile, g2.ownerGroup))
        // audios_ids "5_7" is owner 5 and id 7, which matches the one audio entry.
        assertEquals(listOf(MusicTrack(7, 5, "", "", 60)), tracks.resolveItems(data))
        assertEquals(StickerStockItem(11, "", 0), data.getByType(DATA_TYPE_STICKER_PACKS, "11"))
        val copy = roundTrip(catalog)
        // The parcelled catalog keeps the default section id as sectionId.
        assertEquals(listOf(catalog.sections, "s2", catalog.header), listOf(copy.sections, copy.sectionId, copy.header))
        assertEquals(data, roundTrip(data))

        // Merging overwrites group 2 with the newer entry (name "New") and adds profile 4 while
        // keeping 3.
        data.merge(CatalogExtendedData(JSONObject("""{"groups": [{"id": 2, "name": "New"}], "profiles": [{"id": 4}]}""")))
        assertEquals(listOf("New", setOf("3", "4")), listOf((data.getByType(DATA_TYPE_GROUPS, "2") as Group).name, data.profiles.keys))

        // new_next_from becomes the cursor, and each replacement pairs a source block id with its
        // new blocks.
        val replacements = parser.parseReplacementResponse(JSONObject(
            """{"replacements": {"new_next_from": "z", "replacements": [{"from_block_id": "b1", "to_blocks": [{"id": "b4"}]}]}}"""))
        val item = replacements.items.single()
        assertEquals(listOf("z", "b1", "b4"), listOf(replacements.nextCursor, item.fromBlockId, item.toBlocks.single().id))
    }

    @Test
    fun uiBlocksCopyRoundTripAndMerge() {
        val play = UIBlockActionPlayAudiosFromBlock("p", LIST, DATA_TYPE_ACTION, "", 0, null, false, "b2", true)
        val artist = UIBlockMusicArtist("a", LIST, UNKNOWN, "u", 0, null, false, Artist("1", "N"), null)
        val link = UIBlockLink("l", LIST, UNKNOWN, "u", -5, listOf("f"), true, CatalogLink("c", "T", "u"))
        val filters = UIBlockActionShowFilters("f", LIST, UNKNOWN, "", 0, listOf("x"), false)
        val list = { blocks: List<UIBlock>, next: String? -> UIBlockList("l", LIST, UNKNOWN, "", 0, null, false, "T", blocks, next, filters, null, null) }
        // withPlay nests the play action, so the round trip below also checks a nested block.
        val withPlay = UIBlockMusicArtist("a2", LIST, UNKNOWN, "", 0, null, false, Artist("2", "M"), play)
        val video = UIBlockVideo("v", LIST, DATA_TYPE_VIDEO_VIDEOS, "", 0, null, false, VideoFile(1, 2, "Cat"))
        val original = list(listOf(link, artist, withPlay, video), "n")
        val read = roundTrip(original)
        // blocks[2] is withPlay, and its nested play action survives the parcel.
        assertEquals(listOf(original, "n", play), listOf(read, read.nextFrom, (read.blocks[2] as UIBlockMusicArtist).playAudiosFromBlock))
        val copy = original.copy()
        assertEquals(original, copy)
        // copy() is deep: each child is equal to the original but a different instance.
        original.blocks.indices.forEach { assertNotSame(original.blocks[it], copy.blocks[it]) }

        // mergeFrom appends the other list's blocks and takes its nextFrom. Here that is null,
        // which leaves no further page.
        original.mergeFrom(list(listOf(play), null))
        assertEquals(listOf(link, artist, withPlay, video, play, null), original.blocks + original.nextFrom)
        // Adding to the shared empty list has no effect, and it stays empty.
        UIBlockList.empty.blocks.add(link)
        assertEquals(emptyList<UIBlock>(), UIBlockList.empty.blocks)
    }

    private val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerModel::class.java)) { _, _, _ -> null } as PlayerModel

    private fun params(token: String, resulters: List<ActivityResulter> = emptyList()) = CatalogEntryPointParams(
        getApplication(), token, CatalogOnClickListener(), StickersCatalogBridge(), playerModel = player, activityResulters = resulters)

    @Test
    fun registryResolvesByTokenThenPrefixAndParamsFanOut() {
        // No factory has been installed in this test yet, so resolving a token throws.
        assertThrows(CatalogEntryPointResolveFailedException::class.java) { CatalogRegistry.getOrCreateEntryPoint("music_1", null) }
        val prefixes = mutableListOf<String>()
        CatalogRegistry.entryPointFactory = object : CatalogEntryPointFactory {
            // Each creation records the prefix it was given. Token "music_1" arrives as "music".
            override fun createEntryPoint(option: Any?, prefix: String) = params(prefix).also { prefixes += prefix }
        }
        val first = CatalogRegistry.getOrCreateEntryPoint("music_1", null)
        // A repeated token returns the cached entry point. After removeEntryPoint the next call
        // creates a new one, so the factory runs twice.
        assertSame(first, CatalogRegistry.getOrCreateEntryPoint("music_1", null))
        CatalogRegistry.removeEntryPoint("music_1")
        assertNotSame(first, CatalogRegistry.getOrCreateEntryPoint("music_1", null))
        assertEquals(listOf("music", "music"), prefixes)
        // Leaves the registry without a music_1 entry point.
        CatalogRegistry.removeEntryPoint("music_1")

        val resulter = { name: String -> object : ActivityResulter {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { prefixes += "$name$requestCode$resultCode" }
        } }
        // Results reach the resulters in list order, as "a" and then "b", each with request code 1
        // and result code 2. drop(2) skips the two recorded prefixes.
        params("t", listOf(resulter("a"), resulter("b"))).onActivityResult(1, 2, null)
        assertEquals(listOf("a12", "b12"), prefixes.drop(2))
    }

    @Test
    fun bindListenersFanOutAndKeepProfiles() {
        val helpers = listOf(CatalogAnalyticsHelper(), CatalogAnalyticsHelper())
        val listener = CompositeCatalogBindListener(AnalyticsBindListener(helpers[0]))
        listener.addListener(AnalyticsBindListener(helpers[1]))
        val profile = UIBlockProfile("p", LIST, DATA_TYPE_ACTION, "", 0, null, false, UserProfile(7))
        // The composite passes each bind to both analytics listeners.
        listener.onBind(profile)
        // The action block is bound too, but the helpers record only the profile block.
        listener.onBind(block("e"))
        assertEquals(setOf(profile), helpers[1].blocks)
        // Unbinding removes the block from blocks, while the profile it carried stays in profiles.
        listener.onUnbind(profile)
        helpers.forEach { assertEquals(listOf(setOf(UserProfile(7)), emptySet<Any>()), listOf(it.profiles, it.blocks)) }
    }

    @Test
    fun positionsAndTrackedItems() {
        val blocks = listOf(block("2"), block("1"), block("3"))
        // The lambda gives how many positions a block spans, and positions accumulate. Block "2"
        // sits at 0 and spans 2, "1" sits at 2, and "3" sits at 3. An unindexed block has no
        // record.
        val index = UIBlockPositionIndex { it.id.toInt() }
        index.rebuild(blocks)
        assertEquals(listOf(0, 2, 3, null), blocks.map { index.getRecord(it)!!.position } + index.getRecord(block("4")))

        val item = { target: Target? -> CatalogUITrackingUtils.INSTANCE.toEventItem(TagLink("t", target)) }
        // A WALL target maps to a POST event item with the same ids, while UNKNOWN and null
        // targets map to null.
        assertEquals(SchemeStat.EventItem(SchemeStat.EventItem.Type.POST, 4, -2), item(Target(Target.ContentType.WALL, 4, -2)))
        assertEquals(listOf(null, null), listOf(item(Target(Target.ContentType.UNKNOWN, 4, -2)), item(null)))
    }

    @Test
    fun screenTimeIsSentForBlocksScrolledAway() {
        val blocks = (0 until 10).map { block("r$it") }
        // Every block spans one position, so row i is position i.
        val index = UIBlockPositionIndex { 1 }
        index.rebuild(blocks)
        val recycler = RecyclerView(getApplication())
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = object : RecyclerView.Adapter<CatalogRecyclerViewHolder>() {
            override fun getItemCount() = blocks.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                CatalogRecyclerViewHolder(View(parent.context).apply { minimumHeight = 100 }, EmptyVh())
            override fun onBindViewHolder(holder: CatalogRecyclerViewHolder, position: Int) { holder.block = blocks[position] }
        }
        // Only constructed; the tracker hooks itself onto the recycler.
        CatalogUiScreenTimeTracker(recycler, index)
        // The recycler has no window, so it is measured and laid out by hand. With 100 px rows in
        // 250 px, rows 0 to 2 are visible.
        recycler.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(250, EXACTLY))
        recycler.layout(0, 0, 100, 250)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // After 500 ms of looper time, scrolling 220 px moves rows 0 and 1 (0 to 200 px) fully
        // out, while row 2 stays partly visible. Only those two are logged, each with time_ms=500.
        recycler.scrollBy(0, 220)
        assertEquals((0..1).map { "stat {block_id=r$it, position=$it, time_ms=500}" },
            ShadowLog.getLogsForTag("vk").map { it.msg }.filter { it.startsWith("stat") })
    }
}
