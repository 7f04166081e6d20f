/*
 * Drives catalog UI under Robolectric. Most tests open a friends catalog screen through
 * CatalogFragment.Builder, with replies queued on a MockWebServer and served in request order.
 * They wait by advancing the main looper clock, then compare visible texts, holder classes,
 * request lines and "vk" stat logs. Each screen test opens its own token, because the registry
 * returns the same entry point for a repeated token. The other tests build one holder, grid
 * factory, item decorator, filters adapter or owner catalog holder directly and measure and lay it
 * out by hand.
 */
package com.vk.catalog2.core.ui

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.*
import android.view.*
import android.view.View.MeasureSpec.*
import android.widget.*
import androidx.recyclerview.widget.*
import com.google.android.material.tabs.TabLayout
import com.vk.api.base.ApiConfig
import com.vk.bridges.ModuleScreenFragment
import com.vk.catalog2.core.R
import com.vk.catalog2.core.api.dto.*
import com.vk.catalog2.core.api.dto.CatalogDataType.*
import com.vk.catalog2.core.api.dto.CatalogViewType.*
import com.vk.catalog2.core.api.dto.layout.*
import com.vk.catalog2.core.api.dto.layout.GridLayout
import com.vk.catalog2.core.blocks.*
import com.vk.catalog2.core.blocks.actions.UIBlockActionPlayAudiosFromBlock
import com.vk.catalog2.core.fragments.CatalogFragment
import com.vk.catalog2.core.holders.common.EmptyVh
import com.vk.catalog2.core.holders.containers.DynamicGridVh
import com.vk.catalog2.core.holders.containers.OwnerCatalogVh
import com.vk.catalog2.core.*
import com.vk.catalog2.core.events.commands.CatalogRefreshBlockListCommand
import com.vk.catalog2.core.ui.view.DynamicGridLayout
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.dto.music.MusicTrack
import com.vk.music.common.Music
import com.vk.music.player.PlayState
import com.vk.stickers.bridge.StickersCatalogBridge
import com.vk.catalog2.core.holders.music.MusicActionPlayAudiosFromBlockIdVh
import com.vk.catalog2.core.holders.shopping.*
import com.vk.catalog2.core.holders.video.*
import com.vk.catalog2.core.ui.offsets.*
import com.vk.dto.common.VideoFile
import com.vk.dto.tags.*
import com.vk.dto.tags.Target
import com.vk.friends.catalog.*
import com.vk.lists.*
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.player.PlayerModel
import com.vk.navigation.*
import okhttp3.mockwebserver.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.android.controller.ActivityController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CatalogUiTest {
    private val app = getApplication()
    private val inflater = LayoutInflater.from(app)

    /**
     * An exact MeasureSpec of the given size.
     */
    private fun exactly(size: Int) = makeMeasureSpec(size, EXACTLY)

    /**
     * The view itself followed by all its descendants in pre-order, so drop(1) removes the root.
     */
    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /** The friends catalog [token] as the app opens it, the API server answering [replies] in turn. */
    private fun open(token: String, vararg replies: String): NavigatorActivity {
        // The host is set and every reply queued before navigating, because the screen sends its
        // first request as soon as it is set up.
        ApiConfig.apiHost = server.url("/").toString()
        replies.forEach { server.enqueue(MockResponse().setBody(it)) }
        CatalogFragment.Builder(FriendsCatalogConfiguration::class.java, token, Bundle().apply { putString("ref", "friends") }).go(app)
        // nextStartedActivity consumes the launch intent. The controller is kept in screen so a
        // test can destroy the activity later.
        return Robolectric.buildActivity(NavigatorActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { screen = it }.get()
    }

    private lateinit var screen: ActivityController<NavigatorActivity>

    private fun until(done: () -> Boolean) {
        // Up to 1000 rounds of 20 ms of looper time (20 s in all), plus a short real sleep for the
        // server thread. The test fails if done() never holds.
        repeat(1000) { if (done()) return else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)).also { Thread.sleep(5) } }
        fail()
    }

    /**
     * Only TextViews that are shown, in tree order.
     */
    private fun texts(root: View) = views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** The method and params of the next [n] requests, less the settings that every request sends. */
    private fun requests(n: Int) = (1..n).map { server.takeRequest().let { it.path!!.substringAfter("/method/") + "?" + it.body.readUtf8().substringBefore("&v=") } }

    /** Users of the catalog's extended data, by id. */
    private fun users(vararg users: Pair<Int, String>) = """"profiles": [${users.joinToString { """{"id": ${it.first}, "first_name": "${it.second}"}""" }}],
        "catalog_users": [${users.joinToString { """{"item_id": "${it.first}"}""" }}]"""

    @Test
    fun friendsCatalogScreenShowsTheLoadedCatalogThroughTheHoldersOfItsRows() {
        val videos = """"videos": [{"owner_id": 1, "id": 2, "title": "Cat", "views": 3}, {"owner_id": 1, "id": 4, "title": "Dog", "views": 1}]"""
        // The first reply is the catalog, where s1 holds an album action and video 1_2 in a square
        // layout. The second reply is section s2 with video 1_4 in a 4:5 layout, loaded when its
        // tab is picked.
        val root = open("friends", """{"response": {"catalog": {"default_section": "s1", "header": {"id": "h", "title": "Friends"},
            "sections": [{"id": "s1", "title": "All", "blocks": [{"id": "b1", "data_type": "action", "layout": {"name":
            "synthetic_action_create_album", "title": "New album"}}, {"id": "b2", "data_type": "video_videos", "layout": {"name":
            "synthetic_video_videos_ratio_1_1"}, "videos_ids": ["1_2"]}]}, {"id": "s2", "title": "Mine"}]}, $videos}}""",
            """{"response": {"section": {"id": "s2", "blocks": [{"id": "b3", "data_type": "video_videos",
            "layout": {"name": "synthetic_video_videos_ratio_4_5"}, "videos_ids": ["1_4"]}]}, $videos}}""").window.decorView
        val recycler = views(root).filterIsInstance<RecyclerView>().single()
        fun shown(text: String): List<Any> {
            // Waits without a limit until some TextView shows text.
            while (views(root).none { it is TextView && it.text == text }) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val frame = root.findViewById<View>(R.id.video_wrap)
            // Appends the video frame's height*20/width: a 1:1 frame gives 20, and a 4:5 frame
            // gives 25 because the height is 5/4 of the width. Then come the holder classes of the
            // recycler's rows.
            return views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() } + frame.height * 20 / frame.width +
                (0 until recycler.childCount).map { (recycler.getChildViewHolder(recycler.getChildAt(it)) as CatalogRecyclerViewHolder).holder.javaClass.simpleName }
        }
        assertEquals(listOf("Friends", "All", "Mine", "New album", "Cat", "3 views", 20, "VideoActionCreateAlbumVh", "VideoItemListLargeSquareHolder"), shown("Cat"))
        // Picking tab 1 loads section s2, which consumes the second reply.
        views(root).filterIsInstance<TabLayout>().single().getTabAt(1)!!.view.performClick()
        assertEquals(listOf("Friends", "All", "Mine", "Dog", "1 view", 25, "VideoItemListLargeVerticalHolder"), shown("Dog"))
        // The catalog load sends ref and track_code from the builder's "friends" ref and asks for
        // extended data. The section load sends only section_id and ref.
        assertEquals(listOf("catalog.getFriends?ref=friends&track_code=friends&extended=1", "catalog.getSection?section_id=s2&ref=friends"), requests(2))
        assertEquals(FriendsCatalogDecorator::class.java, recycler.getItemDecorationAt(0).javaClass)
    }

    @Test
    fun laterPagesLinkGridsAndFriendsShowAsTheyArriveBoundAndTimedAndAFailedSectionShowsOnlyItsError() {
        // Four replies are served in order. First the catalog, whose s1 has next_from p2, then
        // s1's next page with Bob, then an error for s2, and finally s2 itself, which is sent only
        // on retry.
        val root = open("rows", """{"response": {"catalog": {"default_section": "s1", "sections": [{"id": "s1", "title": "All", "next_from": "p2",
            "blocks": [{"id": "u", "data_type": "catalog_users", "catalog_users_ids": ["5"]}, {"id": "g", "data_type": "base_links",
            "layout": {"name": "grid"}, "base_links_ids": ["l1", "1_2"]}]}, {"id": "s2", "title": "Mine"}]}, ${users(5 to "Ann")},
            "base_links": [{"id": "l1"}, {"id": "1_2"}], "shopping_videos": [{"owner_id": 1, "id": 2}]}}""",
            """{"response": {"section": {"id": "s1", "blocks": [{"id": "u2", "data_type": "catalog_users", "catalog_users_ids": ["6"]}]}, ${users(6 to "Bob")}}}""",
            """{"error": {"error_code": 10, "error_msg": "down"}}""",
            """{"response": {"section": {"id": "s2", "blocks": [{"id": "u3", "data_type": "catalog_users", "catalog_users_ids": ["7"]}]}, ${users(7 to "Cy")}}}"""
        ).window.decorView
        // Bob comes from the second page, loaded without any scroll.
        until { "Bob" in texts(root) }
        assertEquals(listOf("All", "Mine", "Ann", "Bob"), texts(root))
        // The grid's two links become an image cell for l1 and a frame cell for 1_2, in link
        // order.
        assertEquals(listOf("AppCompatImageView", "FrameLayout"), views(views(root).filterIsInstance<DynamicGridLayout>().single()).drop(1).map { it.javaClass.simpleName })
        // The entry point's analytics helper holds the profiles of every bound user block, from
        // both pages.
        assertEquals(listOf("Ann", "Bob"), CatalogRegistry.getOrCreateEntryPoint("rows", app).analyticsHelper!!.profiles.map { it.fullName })
        views(root).filterIsInstance<TabLayout>().single().getTabAt(1)!!.view.performClick()
        val error = app.getString(com.vtosters.lite.R.string.liblists_error_retry)
        until { error in texts(root) }
        // A failed section shows only the tabs and the list's retry error text.
        assertEquals(listOf("All", "Mine", error), texts(root))
        // Clicking the error text retries, and that request consumes the fourth reply.
        views(root).single { it is TextView && it.text == error }.performClick()
        until { "Cy" in texts(root) }
        // Each block seen on s1 is logged once with its position: u at 0, g at 1 and u2 at 2.
        // drop(6) strips the "stat {" prefix.
        assertEquals(setOf("block_id=g, position=1", "block_id=u, position=0", "block_id=u2, position=2"),
            ShadowLog.getLogsForTag("vk").map { it.msg }.filter { it.startsWith("stat {block_id") }.map { it.drop(6).substringBefore(", time") }.toSet())
    }

    /** A page of the slider block sl: user [id]. */
    private fun block(id: Int, name: String) = """{"response": {"block": {"id": "sl", "data_type": "catalog_users", "catalog_users_ids": ["$id"]}, ${users(id to name)}}}"""

    /** The slider block sl of user [id], with more from [nextFrom]. */
    private fun slider(nextFrom: String, id: Int) = """{"id": "sl", "data_type": "catalog_users", "layout": {"name": "slider"}, "next_from": "$nextFrom", "catalog_users_ids": ["$id"]}"""

    @Test
    fun aSliderShowsItsBlockLoadsEachFurtherPageOnceAndItsFirstPageAgainOnRefresh() {
        // The slider starts with Ann and Bob and a cursor n2. The next queued reply is its second
        // page (Cy), and the one after is the refresh answer (Dan).
        val root = open("slider", """{"response": {"catalog": {"default_section": "s", "sections": [{"id": "s", "blocks": [{"id": "sl",
            "data_type": "catalog_users", "layout": {"name": "slider"}, "next_from": "n2", "catalog_users_ids": ["5", "6"]}]}]}, ${users(5 to "Ann", 6 to "Bob")}}}""",
            block(7, "Cy"), block(8, "Dan")).window.decorView
        until { "Cy" in texts(root) }
        // Index 1 because index 0 is the outer catalog list.
        val slider = views(root).filterIsInstance<RecyclerView>()[1]
        // A positive height shows that the slider measured with its items in it.
        assertEquals(listOf("Ann", "Bob", "Cy", true), texts(root) + (slider.height > 0))
        // The refresh goes through the entry point's own bus, and only block sl matches its
        // predicate.
        CatalogRegistry.getOrCreateEntryPoint("slider", app).commandsBus.send(CatalogRefreshBlockListCommand { it.id == "sl" })
        until { "Dan" in texts(root) }
        // Refreshing reloads the first page and replaces the slider's items instead of appending
        // them.
        assertEquals(listOf("Dan"), texts(root))
        // drop(1) skips the catalog load. Paging sent start_from n2, and the refresh sent no
        // start_from.
        assertEquals(listOf("catalog.getBlockItems?block_id=sl&start_from=n2", "catalog.getBlockItems?block_id=sl"), requests(3).drop(1))
        assertEquals(CatalogRecyclerHorizontalOffsetsItemDecorator::class.java, slider.getItemDecorationAt(0).javaClass)
    }

    @Test
    fun aSliderPagesOnFromTheCursorOfItsRefreshedSection() {
        // In order, the replies are: the catalog with a slider at n2, its page with Bob, the
        // refreshed section with the slider at r2 (Cy), and a page with Dan.
        val root = open("slider-pull", """{"response": {"catalog": {"default_section": "s", "sections": [{"id": "s", "blocks": [${slider("n2", 5)}]}]}, ${users(5 to "Ann")}}}""",
            block(6, "Bob"), """{"response": {"section": {"id": "s", "blocks": [${slider("r2", 7)}]}, ${users(7 to "Cy")}}}""", block(8, "Dan")).window.decorView
        until { "Bob" in texts(root) }
        val pull = views(root).filterIsInstance<SwipeRefreshLayout>().first()
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        until { "Dan" in texts(root) }
        assertEquals(listOf("Cy", "Dan"), texts(root))
        // After the section refresh, the slider pages on from r2, the cursor of the refreshed
        // section, not from n2.
        assertEquals(listOf("catalog.getSection?section_id=s&ref=friends", "catalog.getBlockItems?block_id=sl&start_from=r2"), requests(4).drop(2))
    }

    @Test
    fun aDestroyedScreensSliderNoLongerRefreshes() {
        // Only the catalog reply is queued.
        val root = open("slider-closed", """{"response": {"catalog": {"default_section": "s", "sections": [{"id": "s", "blocks": [${slider("", 5)}]}]}, ${users(5 to "Ann")}}}""").window.decorView
        until { "Ann" in texts(root) }
        screen.destroy()
        CatalogRegistry.getOrCreateEntryPoint("slider-closed", app).commandsBus.send(CatalogRefreshBlockListCommand { it.id == "sl" })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Consumes the catalog load. The next wait must then time out, which shows the destroyed
        // screen sent nothing for the refresh command.
        server.takeRequest()
        assertNull(server.takeRequest(300, java.util.concurrent.TimeUnit.MILLISECONDS))
    }

    @Test
    fun aBlocksPlayButtonPlaysItsAudiosAndActivityResultsReachTheEntryPoint() {
        val results = mutableListOf<Int>()
        // This factory gives the "play" entry point a resulter that records request codes.
        CatalogRegistry.entryPointFactory = object : CatalogEntryPointFactory {
            override fun createEntryPoint(option: Any?, prefix: String) = CatalogEntryPointParams(app, prefix, CatalogOnClickListener(),
                StickersCatalogBridge(), activityResulters = listOf(object : ActivityResulter {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { results += requestCode }
                }))
        }
        // The first reply is the catalog, with a music block and its play-from-block button. The
        // second is the block's items (audio 2_1), and the third answers with that audio's full
        // data, duration 200.
        val activity = open("play", """{"response": {"catalog": {"default_section": "s", "sections": [{"id": "s", "blocks": [{"id": "m",
            "data_type": "music_tracks", "buttons": [{"type": "play_audios_from_block", "title": "Play all", "block_id": "m"}]}]}]}}}""",
            """{"response": {"block": {"id": "m", "data_type": "music_tracks", "audios_ids": ["2_1"]}, "audios": [{"id": 1, "owner_id": 2}]}}""",
            """{"response": [{"id": 1, "owner_id": 2, "duration": 200}]}""")
        val root = activity.window.decorView
        // The button's shown label is "Play", not the "Play all" title from the reply.
        until { "Play" in texts(root) }
        views(root).single { it is TextView && it.text == "Play" }.performClick()
        val player = Music.Dependencies.playerComponent().playerModel()
        until { player.getPlayState() == PlayState.PLAYING }
        // The player's current track is audio 1 of owner 2 with duration 200. The second request
        // fetched block m's items.
        assertEquals(listOf(true, "catalog.getBlockItems?block_id=m"), listOf(player.isCurrentTrack(MusicTrack(1, 2, "", "", 200)), requests(2)[1]))
        (activity.supportFragmentManager.fragments.single() as CatalogFragment).onActivityResult(3, 0, null)
        assertEquals(listOf(3), results)
    }

    @Test
    fun holderClicksPlayTheTargetBlockAndOpenAlbumCreation() {
        val calls = mutableListOf<Any>()
        // Records each player call as its method name followed by its arguments.
        val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerModel::class.java)) { _, m, a -> calls.add(listOf(m.name) + a); null }
        val play = MusicActionPlayAudiosFromBlockIdVh(0, R.layout.catalog_button, R.dimen.catalog_button_padding, R.string.liblists_empty_list, player as PlayerModel)
        val playButton = play.onCreateView(inflater, FrameLayout(app), null)
        // The block's ref "music" becomes the launch context. The click plays block b7 with the
        // block's true flag.
        play.bindBlock(UIBlockActionPlayAudiosFromBlock("p", LIST, DATA_TYPE_ACTION, "", 0, null, false, "b7", true).apply { ref = "music" })
        playButton.performClick()
        assertEquals(listOf(listOf("playFromBlock", "b7", true, MusicPlaybackLaunchContext("music"))), calls)

        val album = VideoActionCreateAlbumVh()
        val albumButton = album.onCreateView(inflater, FrameLayout(app), null)
        // Owner id -5 on the synthetic album action is passed on to the screen it opens.
        album.bindBlock(UIBlockList("a", SYNTHETIC_ACTION_CREATE_ALBUM, DATA_TYPE_ACTION, "", -5, null, false, "", emptyList(), null, null, null, null))
        albumButton.performClick()
        val args = shadowOf(app).nextStartedActivity.getBundleExtra(Navigator.KEY_ARGS)!!
        // The click starts a module screen, video_create_album, with the block's owner id.
        assertEquals(listOf("video_create_album", -5), listOf(args.getString(ModuleScreenFragment.KEY_SCREEN), args.getInt("owner_id")))
    }

    @Test
    fun gridFactoriesLayOutTheCellsOfABannerAndAGrid() {
        // A block is laid out by whichever of the two factories matches it.
        val holder = DynamicGridVh(0, listOf(BaseLinkGridGroupBannerAdapterFactory(), BaseLinkGridGroupGridAdapterFactory()))
        val grid = holder.onCreateView(inflater, null, null)
        fun cells(block: UIBlock): String {
            holder.bindBlock(block)
            // The width is fixed at 400 and the height is unspecified, so the grid picks its own
            // height.
            grid.measure(exactly(400), makeMeasureSpec(0, UNSPECIFIED))
            grid.layout(0, 0, 400, grid.measuredHeight)
            return views(grid).drop(1).joinToString { it.javaClass.simpleName + Rect(it.left, it.top, it.right, it.bottom).toShortString() }
        }
        val links = listOf("a", "b", "c").map { TagLink(it, Target(Target.ContentType.PHOTO, 5, -1)) }
        // A banner is one full-width frame: 400 wide and 362 high.
        assertEquals("FrameLayout[0,0][400,362]", cells(UIBlockBaseLinkBanner("b", SLIDER, GridItemType.DETAILED, links[0], VideoFile(1, 2), null)))
        // Two columns split the 400 width into 200 each. The first column stacks two 1x1 cells of
        // 200x200, and the 1x2 cell fills the second column from 0 to 400 in height.
        val layout = GridLayout(listOf(GridColumn(listOf(GridCell(1, 1), GridCell(1, 1))), GridColumn(listOf(GridCell(1, 2)))))
        assertEquals("ImageView[0,0][200,200], ImageView[0,200][200,400], ImageView[200,0][400,400]",
            cells(UIBlockBaseLinkDynamicGrid("g", GRID, GridItemType.COMPACT, layout, links, emptyList(), emptyList())))
        grid.getChildAt(2).performClick()
        // The third cell is described by its link id "c", and clicking it logs a line ending in
        // position=2.
        assertEquals("c position=2)", grid.getChildAt(2).contentDescription.toString() + ShadowLog.getLogsForTag("vk").last().msg.takeLast(12))
    }

    @Test
    fun decoratorsOffsetFirstMiddleAndLastItemsOnPhoneAndTablet() {
        fun offsets(decorator: RecyclerView.ItemDecoration, tablet: Boolean, vararg blocks: Pair<CatalogViewType, CatalogDataType>): String {
            // A smallest width of 600 dp makes the context a tablet, while 320 dp makes it a
            // phone.
            val context = app.createConfigurationContext(Configuration().apply { smallestScreenWidthDp = if (tablet) 600 else 320 })
            val adapter = CatalogRecyclerAdapter({ _, _ -> EmptyVh() })
            adapter.setItems(blocks.map { UIBlockList("b", it.first, it.second, "", 0, null, false, "", emptyList(), null, null, null, null) })
            // Positions are read from each view's tag, so the probe views are never attached.
            val recycler = object : RecyclerView(context) { override fun getChildAdapterPosition(child: View) = child.tag as Int }
            // The grid decorator gets the plain adapter, and the others get it wrapped in a
            // PaginatedRecyclerAdapter.
            recycler.adapter = if (decorator is CatalogRecyclerGridOffsetsItemDecorator) adapter else PaginatedRecyclerAdapter(adapter)
            return blocks.indices.joinToString(" ") { i ->
                Rect().apply { decorator.getItemOffsets(this, View(context).apply { tag = i }, recycler, RecyclerView.State()) }.toShortString()
            }
        }
        // On a phone, the friends decorator gives the first row 12 on top and the separator 6 on
        // top. The sort-modes row gets 8 below, the last section 12 below, and the suggest row
        // nothing.
        assertEquals("[0,12][0,0] [0,0][0,0] [0,6][0,0] [0,0][0,8] [0,0][0,12]",
            offsets(FriendsCatalogDecorator(), false, LIST to DATA_TYPE_VIDEO_VIDEOS, LIST_FRIENDS_SUGGEST to DATA_TYPE_CATALOG_USERS,
                SEPARATOR to DATA_TYPE_NONE, SYNTHETIC_ACTION_FRIENDS_SORT_MODES to DATA_TYPE_ACTION, LIST to DATA_SYNTHETIC_SECTION))
        for ((tablet, edge) in listOf(false to 10, true to 28)) {
            // Only the outer edges get an inset: the first item on its left and the last on its
            // right. That is 10 on a phone and 28 on a tablet.
            assertEquals("[$edge,0][0,0] [0,0][0,0] [0,0][$edge,0]", offsets(CatalogRecyclerHorizontalOffsetsItemDecorator(), tablet, *Array(3) { SLIDER to DATA_TYPE_LINKS }))
        }
        for ((tablet, edge) in listOf(false to 0, true to 16)) {
            // Every item keeps the inset on its inner sides: the first only on its left, the last
            // only on its right, and every item between on both sides. That is 0 on a phone and 16
            // on a tablet, for triple and double grids alike.
            assertEquals("[$edge,0][0,0] [$edge,0][$edge,0] [$edge,0][$edge,0] [0,0][$edge,0]",
                offsets(CatalogRecyclerGridOffsetsItemDecorator(), tablet, *Array(4) { MASK_GRID_TRIPLE to DATA_TYPE_LINKS }))
            assertEquals("[$edge,0][0,0] [$edge,0][$edge,0] [0,0][$edge,0]",
                offsets(CatalogRecyclerGridOffsetsItemDecorator(), tablet, *Array(3) { MASK_GRID_DOUBLE to DATA_TYPE_LINKS }))
        }
    }

    @Test
    fun filtersShowTheirCheckAndReportTheClickedFilter() {
        val clicked = mutableListOf<String>()
        val recycler = RecyclerView(app).apply { layoutManager = LinearLayoutManager(app) }
        // Only the second filter, "Mine", is selected.
        val filters = ListDataSet<CatalogFilterData>().apply { setItems(listOf(CatalogFilterData("a", "All", false), CatalogFilterData("b", "Mine", true))) }
        recycler.adapter = FiltersAdapter(filters) { clicked += it }
        recycler.measure(exactly(300), exactly(300))
        recycler.layout(0, 0, 300, 300)
        // Clicking row 1 reports its id "b". The check icon is visible only on the selected
        // filter.
        recycler.getChildAt(1).performClick()
        assertEquals(listOf("b", "All", View.GONE, "Mine", View.VISIBLE), clicked + (0..1).flatMap { i ->
            recycler.getChildAt(i).run { listOf(findViewById<TextView>(R.id.action_text).text, findViewById<View>(R.id.action_check_icon).visibility) }
        })
    }

    @Test
    fun ownerCatalogShowsTheCatalogUnderItsToolbarAndAnswersScrollAtTop() {
        // The holder uses the registry entry point for "owner" and is inflated with the app theme.
        val owner = OwnerCatalogVh(FriendsCatalogConfiguration("owner"), CatalogRegistry.getOrCreateEntryPoint("owner", app))
        val themed = ContextThemeWrapper(app, com.vtosters.lite.R.style.AppTheme)
        val view = owner.onCreateView(LayoutInflater.from(themed), FrameLayout(themed), null)
        fun list(id: String, type: CatalogViewType, title: String, blocks: List<UIBlock>, data: CatalogDataType = DATA_SYNTHETIC_SECTION) =
            UIBlockList(id, type, data, "", -5, null, false, title, blocks, null, null, null, null)
        val album = list("a", SYNTHETIC_ACTION_CREATE_ALBUM, "New album", emptyList(), DATA_TYPE_ACTION)
        // The header list's title "Videos" goes to the toolbar, and section s holds only the album
        // action.
        owner.bindBlock(UIBlockCatalog(list("h", LIST, "Videos", emptyList()), listOf(list("s", LIST, "All", listOf(album))), "s"))
        shadowOf(Looper.getMainLooper()).idle()
        view.measure(exactly(300), exactly(600))
        view.layout(0, 0, 300, 600)
        assertEquals(listOf("Videos", "New album"), views(view).filter { it is TextView && it.visibility == View.VISIBLE }.map { (it as TextView).text.toString() })
        // Right after layout the list has not scrolled, so it reports being at the top.
        assertEquals(true, owner.isScrollAtTop())
    }
}
