/*
 * Tests sticker-selection data loading against MockWebServer hosts under Robolectric. One test
 * covers GfycatLoader serving top GIFs from a cache, then from the network with a token fetched
 * once from the API. The other covers the mask provider's single request, its choice of image
 * width and its reuse of the cached result. Each test instance makes its own api server, installs
 * its URL as ApiConfig.apiHost, and shuts it down in tearDown.
 */
package com.vk.attachpicker.stickers.selection

import com.vk.api.base.ApiConfig
import com.vk.attachpicker.stickers.selection.gfycat.*
import com.vk.attachpicker.stickers.selection.holders.StickerSelectRunnable
import com.vk.attachpicker.stickers.selection.items.*
import com.vk.attachpicker.stickers.selection.providers.SelectionStickerDataProviders
import com.vk.attachpicker.util.PickerStickers
import com.vk.common.cache.SerializerCache
import com.vk.core.util.Screen
import com.vk.dto.stories.model.GifItem
import com.vk.stickers.Stickers
import io.reactivex.Observable
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SelectionTest {
    private val api = MockWebServer().also { ApiConfig.apiHost = it.url("/").toString() }

    @After
    fun tearDown() = api.shutdown()

    /**
     * Subscribes a test observer and drains the main looper, sleeping 5 ms between passes, until a
     * value or an error arrives. single() then needs exactly one value, so an error fails here.
     */
    private fun <T> Observable<T>.await(): T {
        val observer = test()
        while (observer.valueCount() + observer.errorCount() == 0) ShadowLooper.idleMainLooper().also { Thread.sleep(5) }
        return observer.values().single()
    }

    @Test
    fun bestGifsComeFromTheCacheForFiveMinutesThenFromTheServerWithACachedToken() {
        val gfycat = MockWebServer().also { GfycatLoader.host = it.url("/").toString() }
        // A cached list is stored first. One second later it is still fresh, so loadBestGifs must
        // return it without any request.
        SerializerCache.put("webp_top_list", GifTimestampWrapper(listOf(GifItem("a", "a.webp"))))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        assertEquals(listOf(GifItem("a", "a.webp")), GfycatLoader.loadBestGifs().await())

        // Five more minutes make the cache stale. The next load must fetch a token from the API
        // and then the sticker list.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5))
        api.enqueue(MockResponse().setBody("""{"response":{"token":"t","expires_in":3600}}"""))
        gfycat.enqueue(MockResponse().setBody("""{"gfycats":[{"gfyId":"b","webpUrl":"b.webp"}]}"""))
        // The second reply, an empty list, answers the search made further down.
        gfycat.enqueue(MockResponse().setBody("""{"gfycats":[]}"""))
        assertEquals(listOf(GifItem("b", "b.webp")), GfycatLoader.loadBestGifs().await())
        assertEquals("/method/stories.getGfycatToken", api.takeRequest().path)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // One second later the result comes from the cache again: only two server requests are
        // taken below, and the second of them is the search.
        assertEquals(listOf(GifItem("b", "b.webp")), GfycatLoader.loadBestGifs().await())
        assertEquals(0, GfycatLoader.searchGifs("cat").await().gifs.size)
        val asked = List(2) { gfycat.takeRequest().run { "$path ${getHeader("Authorization")}" } }
        // Both server requests carry the token from the single API reply as a bearer header, so
        // the token was kept rather than fetched again.
        assertEquals(listOf("/v1/stickers?count=100&minWidth=100 Bearer t", "/v1/stickers/search?search_text=cat&count=100&minWidth=100 Bearer t"), asked)
        assertEquals(1, api.requestCount)
        gfycat.shutdown()
    }

    @Test
    fun masksAreRequestedOnceThenCachedWithTheHeaderFirstWhenStickersArePermitted() {
        // Image widths sit around a third of the real screen width. The expected pick is the image
        // just over a third, not the one just under it nor the one at two thirds.
        val third = Screen.realWidth() / 3
        api.enqueue(MockResponse().setBody("""{"response":{"items":[{"id":5,"images":[
            {"width":${third + 1},"url":"big"},{"width":${third - 1},"url":"small"},{"width":${third * 2},"url":"huge"}]}]}}"""))
        val view = SelectionStickerView(RuntimeEnvironment.getApplication())
        assertEquals(listOf(ClickableStickerItem("big", 5)), SelectionStickerDataProviders.createMaskDataProvider(view)().await())

        // With hashtag stickers permitted and a hashtag preloaded, a header item must come first,
        // carrying the hashtag and time style set on the view.
        view.permittedStickers = listOf("hashtag")
        view.preloadedHashtag = "#cat"
        view.timeStyle = 2
        val items = SelectionStickerDataProviders.createMaskDataProvider(view)().blockingFirst()
        val header = items[0] as ClickableHeaderItem
        // The request count stays at 1, so the second provider call is served from the cached
        // masks.
        assertEquals(listOf("#cat", 2, ClickableStickerItem("big", 5), 1), listOf(header.hashtag, header.timeStyle, items[1], api.requestCount))

        // Running the select runnable on the first cached sticker must put its id at the head of
        // the recent stickers.
        StickerSelectRunnable(PickerStickers.getCachedStickers()!![0]).run()
        assertEquals(5, Stickers.recent[0].id)
    }
}
