/*
 * Robolectric tests of API requests, with a MockWebServer set as the API host and a fixed token,
 * language and device id. Each request runs through answer, which queues the reply, subscribes,
 * and idles the main looper until a value or an error arrives, checking that delivery happens on
 * the main thread. posted then reads the oldest unread request and checks its HTTP method and
 * path. It also decodes the form body into a map without the common params, so each test compares
 * only the method's own params.
 */
package com.vk.api

import android.os.Looper
import com.vk.api.account.*
import com.vk.api.base.*
import com.vk.api.market.*
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.stats.StatsTrackEvents
import com.vk.api.status.StatusSet
import com.vk.api.storage.StorageSet
import com.vk.api.store.*
import com.vk.dto.common.Contact
import io.reactivex.observers.TestObserver
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ApiRequestsTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        ApiConfig.apiHost = server.url("/").toString()
        ApiConfig.accessToken = "token"
        ApiConfig.language = "en"
        // These settings appear in every body after the method's own params, as v, lang, device_id
        // and access_token.
        ApiConfig.provider = ApiConfig.Provider("device", false)
    }

    @After
    fun tearDown() = server.shutdown()

    /** What the request delivers on the main thread, the server answering [body]. */
    private fun <T> ApiRequest<T>.answer(body: String): TestObserver<T> {
        server.enqueue(MockResponse().setBody(body))
        // check throws off the main thread, so a value delivered elsewhere turns into an error.
        val observer = toObservable().map { check(Looper.myLooper() == Looper.getMainLooper()); it }.test()
        // the reply comes within OkHttp's timeouts
        while (observer.valueCount() + observer.errorCount() == 0) ShadowLooper.idleMainLooper().also { Thread.sleep(5) }
        return observer
    }

    /**
     * single fails when the request errored or gave more than one value.
     */
    private fun <T> ApiRequest<T>.result(body: String): T = answer(body).values().single()

    /** The params that the last request posted to [method]. */
    private fun posted(method: String): Map<String, String> {
        val request = server.takeRequest()
        assertEquals("POST /method/$method", "${request.method} ${request.path}")
        // The form body is placed after a dummy URL's question mark so that HttpUrl decodes it
        // like a query.
        val form = HttpUrl.get("http://form/?" + request.body.readUtf8())
        return form.queryParameterNames().associateWith { form.queryParameter(it)!! } - setOf("v", "lang", "device_id", "access_token")
    }

    @Test
    fun postsTheMethodWithItsSettingsAndDeliversTheParsedReply() {
        assertEquals(12, AccountGetBalance().result("""{"response":{"votes":12}}"""))
        val request = server.takeRequest().body.readUtf8()
        // The method's own param comes first, then the common ones in a fixed order.
        assertEquals("extended=1&v=${ApiConfig.apiVersion}&lang=en&device_id=device&access_token=token", request)
        assertEquals(3, AccountGetCounters().result("""{"response":{"friends":3}}""").getInt("friends"))
    }

    @Test
    fun anErrorReplyReachesTheCallerAsAnExceptionWithItsExtras() {
        val request = StoreGetReplenishBalanceLink().apply { setSkipValidation(true) }
        val reply = """{"error":{"error_code":17,"error_msg":"Validation required","validation_url":"https://pay"}}"""
        val error = request.answer(reply).errors().single() as VKApiExecutionException
        assertTrue(error.u())
        // The error's message and extras come from the reply's fields.
        assertEquals("Validation required" to "https://pay", error.message to error.extra!!.getString("validation_url"))
        // a null parse is an error too
        assertEquals(1, AccountChangePassword("a", "b").answer("""{"response":{}}""").errorCount())
    }

    @Test
    fun accountRequests() {
        assertEquals(false, AccountBan(5, false).result("""{"response":true}"""))
        // The false flag sends account.unban, with the owner id as its only param.
        assertEquals(mapOf("owner_id" to "5"), posted("account.unban"))
        assertEquals(true, AccountSetPrivacy("k", "v").result("""{"response":true}"""))
        // Calls whose params are not checked still read their request, so the next posted call
        // reads the right one.
        posted("account.setPrivacy")
        val ping = """{"response":{"is_enabled":true,"endpoint":"e","time_interval":30}}"""
        // A time_interval of 30 becomes 30000 ms.
        assertEquals(30000L, AccountGetPingUrl().result(ping).timeIntervalMs)
        posted("account.getPingUrl")
        val groups = AccountGetCommentGroups("").result("""{"response":{"items":[{"id":1},{"id":2}]}}""")
        // Items keep their reply order.
        assertEquals(listOf(1, 2), groups.map { it.id })
        assertEquals(emptyMap<String, String>(), posted("account.getCommentGroups"))
        assertEquals("a@b", AccountGetEmail(7).result("""{"response":{"email":"a@b","sign":"s"}}""").value)
        assertEquals(mapOf("owner_id" to "7"), posted("account.getEmail"))
        AccountGetAwayToken("ad").result("""{"response":{"status":true,"away_token":"t"}}""")
        // The device id in the body is the provider's, set in setUp.
        assertEquals(mapOf("android_advertising_id" to "ad", "android_device_id" to "device"), posted("account.getAwayToken"))
        val found = AccountImportContacts("+1", listOf(Contact("Ann", listOf("+2"))), "c")
            .result("""{"response":{"items":[{"id":9}]}}""").found
        assertEquals(listOf(9), found.map { it.uid })
        assertTrue("contacts" in posted("account.importContacts"))
    }

    @Test
    fun marketRequests() {
        val items = """{"response":{"items":[{"title":"cup"}]}}"""
        assertEquals(listOf("cup"), MarketGet(-1, 0, 10, 0).result(items).map { it.title })
        // An album id of 0 is left out; 3 is sent as a string.
        assertFalse("album_id" in posted("market.get"))
        MarketGet(-1, 0, 10, 3).result(items)
        assertEquals("3", posted("market.get")["album_id"])
        // A reply of 1 reads as true, and the null fourth argument adds no param.
        assertEquals(true, MarketAddToCart(1, 2, 3, null).result("""{"response":1}"""))
        assertEquals(mapOf("group_id" to "1", "item_id" to "2", "quantity" to "3"), posted("market.addToCart"))
    }

    @Test
    fun statsStatusAndStorageRequests() {
        val ok = """{"response":1}"""
        StatusSet("hi", 0).result(ok)
        // A group id of 0 is left out; a nonzero one is sent.
        assertEquals(mapOf("text" to "hi"), posted("status.set"))
        StatusSet("hi", 5).result(ok)
        assertEquals("5", posted("status.set")["group_id"])
        StatsTrackEvents("a,b").result(ok)
        // The events are sent inside square brackets.
        assertEquals(mapOf("events" to "[a,b]"), posted("stats.trackEvents"))
        StorageSet("k", "v", 8, true).result(ok)
        // true is sent as 1.
        assertEquals(mapOf("key" to "k", "value" to "v", "app_id" to "8", "global" to "1"), posted("storage.set"))
    }

    @Test
    fun storeRequests() {
        // The sticker section request goes to store.getStockItems and keeps the given name and
        // title along with the parsed items.
        val section = StoreGetStickerSectionByName("new", "New", true, "r").result("""{"response":{"items":[{"id":6}]}}""")
        assertEquals(Triple("new", "New", listOf(6)), Triple(section.name, section.title, section.items.map { it.id }))
        val params = posted("store.getStockItems")
        assertEquals(listOf("1", "1"), listOf(params["no_inapp"], params["need_images"]))
        val friends = StoreGetFriendsList(3, "1").result("""{"response":{"items":[{"id":2}]}}""")
        assertEquals(listOf(2), friends.map { it.uid })
        assertEquals("3", posted("store.getFriendsList")["product_id"])
    }
}
