/*
 * Carries gif results from the gif service into an Rx stream. GifsCallback takes an OkHttp reply,
 * parses it through GfycatResponse.parse, then emits one value and completes, or reports the
 * failure. GifTimestampWrapper stamps a gif list with the time it was built.
 */
package com.vk.attachpicker.stickers.selection.gfycat

import android.os.SystemClock
import com.vk.dto.stories.model.GifItem
import io.reactivex.ObservableEmitter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.io.Serializable

/** Gifs with the time they were fetched ([SystemClock.elapsedRealtime]). */
class GifTimestampWrapper(val gifs: List<GifItem>) : Serializable {
    /**
     * Counted since boot, so stamps cannot be compared across reboots.
     */
    val timestamp = SystemClock.elapsedRealtime()
}

/** A reply of the gif server: its gifs. */
class GfycatResponse(val gifs: List<GifItem>) {
    companion object {
        /**
         * A missing "gfycats" array gives an empty list; an item lacking gfyId or webpUrl throws
         * JSONException.
         */
        fun parse(json: JSONObject) = GfycatResponse(json.optJSONArray("gfycats")?.let { array ->
            List(array.length()) { array.getJSONObject(it).run { GifItem(getString("gfyId"), getString("webpUrl")) } }
        }.orEmpty())
    }
}

/** Hands the parsed reply, or the failure, to the emitter. */
class GifsCallback(private val emitter: ObservableEmitter<GfycatResponse>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        emitter.tryOnError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        val result = try {
            response.use {
                // A status outside 2xx fails with its code, such as "HTTP 404", and the body is
                // never read.
                if (!it.isSuccessful) throw IOException("HTTP ${it.code()}")
                GfycatResponse.parse(JSONObject(it.body()!!.string()))
            }
        } catch (e: Exception) {
            // tryOnError drops the error when the subscriber is gone, instead of passing it to
            // RxJava's global handler.
            emitter.tryOnError(e)
            return
        }
        // onNext runs outside the try, so an exception from a downstream consumer does not become
        // this call's error.
        emitter.onNext(result)
        emitter.onComplete()
    }
}
