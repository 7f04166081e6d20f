/*
 * Tests the presenters that sit between catalog requests and view holders. CatalogCatalogPresenter
 * loads a catalog, falls back to its file cache and then to an error, and follows section commands
 * from the bus only while attached. CatalogBlockListPresenter pages, diffs and refreshes one block
 * list. The search request factory chooses between catalog.search and catalog.getSection. Requests
 * go to a MockWebServer, each reply queued before the call that consumes it, and idleUntil pumps
 * the main looper until a result shows up.
 */
package com.vk.catalog2.core.presenters

import androidx.recyclerview.widget.DiffUtil
import com.vk.api.base.ApiConfig
import com.vk.catalog2.core.*
import com.vk.catalog2.core.api.*
import com.vk.catalog2.core.api.dto.*
import com.vk.catalog2.core.api.dto.CatalogDataType.DATA_TYPE_LINKS
import com.vk.catalog2.core.api.dto.CatalogViewType.LIST
import com.vk.catalog2.core.blocks.*
import com.vk.catalog2.core.bus.CatalogCommandsBus
import com.vk.catalog2.core.cache.CatalogCache
import com.vk.catalog2.core.events.commands.*
import com.vk.catalog2.core.holders.common.*
import com.vk.friends.catalog.FriendsCatalogConfiguration
import com.vk.lists.*
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CatalogPresentersTest {
    private val server = MockWebServer()
    /**
     * The same two links are embedded in both the catalog and the block page replies.
     */
    private val links = """"links": [{"id": "l1", "title": "L"}, {"id": "l2", "title": "M"}]"""
    private val catalog = """{"response": {"catalog": {"default_section": "s2", "header": {"id": "h", "title": "Head"},
        "sections": [{"id": "s1"}, {"id": "s2", "next_from": "n2", "blocks": [{"id": "b1", "data_type": "links",
        "links_ids": ["l1"]}]}]}, $links}}"""

    @Before
    fun setUp() {
        server.start()
        ApiConfig.apiHost = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun idleUntil(done: () -> Boolean) {
        // No upper limit. The sleep lets the server and network threads progress between idles.
        while (!done()) ShadowLooper.idleMainLooper().also { Thread.sleep(5) }
    }

    private fun <T> Observable<T>.result(reply: String): T {
        server.enqueue(MockResponse().setBody(reply))
        // The reply is queued before test() subscribes, which is when the request is sent.
        // single() fails if the observable emitted more than one value.
        return test().also { o -> idleUntil { o.valueCount() > 0 } }.values().single()
    }

    /** The method and params of the last request, less the settings that every request sends. */
    private fun posted() = server.takeRequest().let { it.path + "?" + it.body.readUtf8().substringBefore("&v=") }

    @Test
    fun catalogPresenterShowsTheLoadedCatalogAndTheCachedOneWhenLoadingFails() {
        val calls = mutableListOf<Pair<String, Any>>()
        // Records every holder call as the method name paired with its first argument, and returns
        // null for all of them.
        val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CatalogVh::class.java)) { _, m, a -> calls += m.name to a[0]; null }
        val bus = CatalogCommandsBus()
        // Deleted first so the initial load cannot be served from a leftover cache.
        val file = File(getApplication().cacheDir, "catalog").apply { delete() }
        val presenter = CatalogCatalogPresenter(FriendsCatalogConfiguration("friends"), bus, null, CatalogCache(file))
        server.enqueue(MockResponse().setBody(catalog))
        presenter.attach(holder as CatalogVh)
        idleUntil { calls.isNotEmpty() }
        val shown = calls[0].second as UIBlockCatalog
        // The selected section comes from default_section, and the header block is given the
        // SYNTHETIC_HEADER_SECTION view type.
        assertEquals(listOf("s2", "s1", "n2", "h", "Head", CatalogViewType.SYNTHETIC_HEADER_SECTION),
            listOf(shown.selectedSectionId, shown.sections[0].id, shown.sections[1].nextFrom, shown.header.id, shown.header.title, shown.header.viewType))
        val block = shown.sections[1].blocks.single() as UIBlockList
        // A link with no url in the reply is parsed with an empty url.
        assertEquals(listOf("b1", CatalogLink("l1", "L", "")), listOf(block.id, (block.blocks.single() as UIBlockLink).link))

        val failure = MockResponse().setBody("""{"error": {"error_code": 10, "error_msg": "down"}}""")
        server.enqueue(failure)
        // This refresh fails, so the holder is shown the catalog cached by the first load, with
        // the same header and sections.
        presenter.refresh()
        idleUntil { calls.size == 2 }
        val cached = calls[1].second as UIBlockCatalog
        assertEquals(listOf(shown.header, shown.sections), listOf(cached.header, cached.sections))
        // With the cache gone, the next failure reaches showError with the reply's error_msg.
        file.delete()
        server.enqueue(failure)
        presenter.refresh()
        idleUntil { calls.size == 3 }
        assertEquals("showError" to "down", calls[2].first to (calls[2].second as Throwable).message)

        // Bus commands reach the holder only while the presenter is attached, so the s2 switch
        // after detach is dropped.
        bus.send(CatalogSwitchToSectionCommand("s1"))
        presenter.detach()
        bus.send(CatalogSwitchToSectionCommand("s2"))
        assertEquals(listOf("switchToSection" to "s1"), calls.drop(3))
    }

    @Test
    fun blockListPresenterPagesDiffsAndRefreshesItsList() {
        val requests = mutableListOf<List<Any?>>()
        val page = """{"block": {"id": "b1", "data_type": "links", "next_from": "n3", "links_ids": ["l2"]}, $links}"""
        // Records each (block id, start_from, offset) request and answers with a locally parsed
        // page, never touching the server. observeOn main means idleMainLooper delivers it.
        val factory = CatalogRequestFactory<CatalogBlock> { id, from, offset ->
            requests += listOf(id, from, offset)
            Observable.just(CatalogParser().parseBlockResponse(JSONObject(page))).observeOn(AndroidSchedulers.mainThread())
        }
        val bus = CatalogCommandsBus()
        val presenter = CatalogBlockListPresenter(bus, factory, CatalogResponseTransformer(null))
        val events = mutableListOf<String>()
        presenter.attach(object : CatalogPaginatedListViewHolder {
            override fun createPaginationHelper(startFrom: String?, shouldUpdate: Boolean, hasMore: Boolean, blockList: UIBlockList) =
                PaginationHelperExt.build(PaginationHelper.builder(presenter), RecyclerPaginatedView(getApplication(), null))
                    .also { events += "paginate $startFrom $hasMore" }
            override fun updateList(diff: DiffUtil.DiffResult, oldBlocks: List<UIBlock>, newBlocks: List<UIBlock>, blockList: UIBlockList) {
                events += "update ${oldBlocks.map { it.id }} ${newBlocks.map { it.id }}"
            }
            override fun refresh() { events += "refresh" }
            override fun showBlockList(blockList: UIBlockList) { events += "show ${blockList.blocks.map { it.id }}" }
        })
        // Every item reuses the id b1, and the list always carries the cursor n2.
        fun list(vararg ids: String) = UIBlockList("b1", LIST, DATA_TYPE_LINKS, "", 0, null, false, "T",
            ids.map { UIBlockLink("b1", LIST, DATA_TYPE_LINKS, "", 0, null, false, CatalogLink(it, it, "")) }, "n2", null, null, null)
        presenter.updateBlockList(list("l1"))
        ShadowLooper.idleMainLooper()
        // The first load asks for block b1 with no start_from and no offset.
        assertEquals(listOf(listOf("b1", null, null)), requests)
        // The loaded page's l2 replaces l1, and its next_from n3 becomes the pagination cursor.
        assertEquals(listOf("l2"), presenter.blockList!!.blocks.map { it.id }) // a first page replaces the blocks
        assertEquals("n3", presenter.paginationHelper!!.nextFrom)
        presenter.updateBlockList(list("l1"))
        // The refresh command carries a predicate, and only the list whose block matches it
        // refreshes, so "x" is ignored and "b1" produces one refresh.
        bus.send(CatalogRefreshBlockListCommand { it.id == "x" })
        bus.send(CatalogRefreshBlockListCommand { it.id == "b1" })
        ShadowLooper.idleMainLooper()
        // "paginate n2 true" comes from the first list's cursor. The second updateBlockList diffs
        // [l2] against [l1] instead of showing the list again.
        assertEquals(listOf("paginate n2 true", "show [l2]", "update [l2] [l1]", "refresh"), events)
    }

    @Test
    fun searchOrSectionRequest() {
        val section = """{"response": {"section": {"id": "s", "blocks": [{"id": "b1"}]}}}"""
        // setNormalizedQuery(" CATS ") is read back as "cats".
        val search = CatalogSearchRequestFactory(CatalogParser()).apply { setQuery("Cats"); setNormalizedQuery(" CATS ") }
        // Without a start_from the factory searches with the query. With start_from n2 it pages
        // the section through catalog.getSection instead.
        assertEquals("b1", search.request("s", null, null).result(section).data.blocks[0].id)
        assertEquals("/method/catalog.search?q=Cats", posted())
        search.request("s", "n2", 0).result(section)
        assertEquals("/method/catalog.getSection?section_id=s&start_from=n2", posted())
        assertEquals("cats", search.normalizedQuery)
    }
}
