/*
 * Sends fave tag calls to the API and returns their replies as observables. addTag parses the
 * created tag itself. The other calls go through request, which builds a BooleanApiRequest from a
 * method name, an optional id and string parameters. addTag and editTag post their results through
 * NotificationCenter, and saveTagOrder subscribes by itself and reports failures with a toast.
 */
package com.vk.fave

import android.content.Context
import com.vk.api.base.ApiRequest
import com.vk.api.base.BooleanApiRequest
import com.vk.api.base.ListAPIRequest
import com.vk.api.base.showToastError
import com.vk.fave.entities.FaveTag
import com.vk.toggle.FeatureManager
import com.vk.toggle.Features
import common.core.events.notifications.NotificationCenter
import io.reactivex.Observable
import org.json.JSONObject

/**
 * Fave's tags on the API server. An added tag is posted as notification 1200 (the tags changed),
 * a renamed one as 1205 (the tag with its new name).
 */
object FaveController {
    /** The tag operations; each is sent to the server when it is asked for. */
    val syncRequested = this

    /** Whether fave's sheets open half-screen (a device toggle). */
    fun isHalfScreen() = FeatureManager.isEnabled(Features.Type.FEATURE_FAVE_HALF_SCREEN)

    fun fetchTags(): Observable<List<FaveTag>> =
        ListAPIRequest("fave.getTags", FaveTag.PARSER).toObservable().map<List<FaveTag>> { it }

    fun addTag(name: String): Observable<FaveTag> = object : ApiRequest<FaveTag>("fave.addTag") {
        // The new tag is read from the reply's "response" object; a reply without one makes
        // getJSONObject throw.
        override fun parse(response: JSONObject) = FaveTag.PARSER.parse(response.getJSONObject("response"))
    }.apply { putParam("name", name) }.toObservable()
        .doOnNext { NotificationCenter.getInstance().post(1200, it) }

    fun editTag(tag: FaveTag, name: String): Observable<Boolean> =
        request("fave.editTag", tag.id, "name" to name)
            .doOnNext { if (it) NotificationCenter.getInstance().post(1205, tag.copy(name = name)) }

    @Suppress("UNUSED_PARAMETER")
    fun deleteTag(context: Context, tag: FaveTag): Observable<Boolean> = request("fave.removeTag", tag.id)

    /** Sends the order of [tags] as it is now; an error shows a toast. */
    @Suppress("UNUSED_PARAMETER")
    fun saveTagOrder(context: Context, tags: List<FaveTag>) {
        // Ids are joined with commas in list order, so tags 3, 7 and 1 give "3,7,1". No "id"
        // parameter is sent because id is null.
        request("fave.reorderTags", null, "ids" to tags.joinToString(",") { it.id.toString() })
            .subscribe({}, { it.showToastError() })
    }

    private fun request(method: String, id: Int?, vararg params: Pair<String, String>) =
        BooleanApiRequest(method).apply {
            // The id is added only when one is given, as saveTagOrder passes null.
            id?.let { putIntParam("id", it) }
            params.forEach { putParam(it.first, it.second) }
        }.toObservable()
}

object FaveUtils {
    val colors = Colors

    object Colors {
        /** The theme of fave's sheets: the bottom-sheet dialog theme of the context's theme. */
        fun sheetStyle(context: Context): Int {
            val values = context.obtainStyledAttributes(intArrayOf(com.google.android.material.R.attr.bottomSheetDialogTheme))
            // getResourceId gives 0 when the theme lacks the attribute. The id is read before also
            // recycles the array.
            return values.getResourceId(0, 0).also { values.recycle() }
        }
    }
}
