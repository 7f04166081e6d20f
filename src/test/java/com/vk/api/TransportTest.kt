/*
 * Checks the API transport layer. A method-call builder must keep every field of its source call
 * and take one extra argument. Long-poll calls must reject bad input when they are built. The
 * frequent-call exception must write its message from the method's past calls. The loader must
 * return a response body, or null when nothing answers.
 */
package com.vk.api

import com.vk.api.internal.LongPollCall
import com.vk.api.internal.MethodCall
import com.vk.api.internal.chain.MethodCallInfo
import com.vk.api.internal.exceptions.FrequentMethodCallException
import com.vk.api.internal.q.InternalOkHttpMethodCall
import com.vk.api.internal.q.OkHttpLongPollCall
import com.vk.api.sdk.utils.VKLoader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test

class TransportTest {

    /**
     * Builds a call with fixed values, with codes and override as its last two arguments. The
     * first test expects codes to become errorCodes, and override to replace them when it is not
     * null.
     */
    private fun methodCall(codes: IntArray?, override: IntArray?) =
        MethodCall("m", "5", mapOf("a" to "1"), "t", "d", "en", true, codes, override)

    @Test
    fun builderCopiesAMethodCallWithTheOverridingErrorCodesWhenGiven() {
        val call = InternalOkHttpMethodCall.Builder().a(methodCall(intArrayOf(1), null)).a("b", "2").a()
        val copied = listOf(call.method, call.version, call.args, call.accessToken, call.deviceId, call.language, call.secure)
        // The built call is expected to hold every field of the source call unchanged, with the
        // extra b argument added beside a in args.
        assertEquals(listOf("m", "5", mapOf("a" to "1", "b" to "2"), "t", "d", "en", true), copied)
        assertArrayEquals(intArrayOf(1), call.errorCodes)
        assertArrayEquals(intArrayOf(2), InternalOkHttpMethodCall.Builder().a(methodCall(intArrayOf(1), intArrayOf(2))).a().errorCodes)
    }

    @Test
    fun longPollCallRejectsBlankValuesANegativeTsAndNoTimeout() {
        fun poll(url: String = "u", key: String = "k", ts: Long = 0, timeout: Long = 1, version: String = "3") =
            OkHttpLongPollCall(LongPollCall(url, key, ts, timeout, emptySet(), version, null))
        assertEquals(0L, poll().ts)
        // Each lambda swaps one default for a bad value: a blank url, an empty key, ts -1, timeout
        // 0 or an empty version. Building the call alone must throw for each of them.
        for (bad in listOf({ poll(url = " ") }, { poll(key = "") }, { poll(ts = -1) }, { poll(timeout = 0) }, { poll(version = "") })) {
            assertThrows(IllegalArgumentException::class.java) { bad() }
        }
    }

    @Test
    fun frequentCallMessageListsThePastCallsOfTheMethod() {
        val error = FrequentMethodCallException(methodCall(null, null), mapOf("m" to listOf(MethodCallInfo("m", 1))))
        assertEquals("Cycle call detected [MethodCallInfo(method=m, time=1)]", error.message)
    }

    @Test
    fun loaderGivesTheBodyOrNull() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("abc"))
        assertEquals("abc", String(VKLoader.INSTANCE.download(server.url("/f").toString())))
        server.shutdown()
        // Once the server is shut down, the same URL can't connect, and download must give null
        // rather than throw.
        assertNull(VKLoader.INSTANCE.download(server.url("/f").toString()))
    }
}
