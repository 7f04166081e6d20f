/*
 * Builds GameRequest, GameLeaderboard and GameGenre from JSON, resolving user and app ids through
 * SparseArray lookup tables. The test checks the parsed fields, then checks that they survive
 * writeToParcel followed by the CREATOR. Only users 7 and 3 have profiles, so other ids show how
 * unknown users are handled.
 */
package com.vk.dto.games

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.common.data.Image
import com.vk.dto.common.data.ImageSize
import com.vk.dto.user.UserProfile
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamesTest {
    private val profiles = SparseArray<UserProfile>().apply { listOf(7, 3).forEach { put(it, UserProfile(it)) } }

    /**
     * Writes the value, rewinds and rebuilds it through the given creator.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain().apply { value.writeToParcel(this, 0); setDataPosition(0) }
        return creator.createFromParcel(parcel)
    }

    @Test
    fun requestFromJsonAndParcel() {
        // Each size's URL is its own width as text, so an asserted URL shows which size was
        // chosen.
        val app = ApiApplication("game", "Game", "icon", Image(listOf(16, 150, 56).map { ImageSize("$it", it) }))
        val apps = SparseArray<ApiApplication>().apply { put(5, app) }
        val json = """{"app_id":5,"text":"hi","type":"request","from":[{"id":1,"key":"k","from_id":7,"date":5},
            {"id":2,"from_id":9,"date":9},{"id":3,"from_id":3,"date":7}]}"""
        val request = GameRequest(JSONObject(json), profiles, apps)
        val copy = roundTrip(request, GameRequest.CREATOR)
        for (r in listOf(request, copy)) {
            // type "request" gives 2; lastDate 9 is the largest of dates 5, 9 and 7, not the last
            // one; the key comes from the first entry; sender 9 has no profile and is dropped,
            // keeping order 7, 3.
            assertEquals(listOf(2, 9, "k", "56", "Game", listOf(7, 3)), listOf(r.type, r.lastDate, r.key, r.appPhoto, r.appTitle, r.profiles.map { it.uid }))
        }
        // Asking the rebuilt image for 140 picks the 150 entry over 16 and 56.
        assertEquals("150", copy.app.photo.getImageForSize(140).url)

        val invite = GameRequest(JSONObject("""{"app_id":5,"text":"","type":"invite"}"""), profiles, apps)
        // type "invite" gives 1, and with no from array lastDate is 0 and no profiles are listed.
        assertEquals(listOf(1, 0, 0), listOf(invite.type, invite.lastDate, invite.profiles.size))
    }

    @Test
    fun leaderboardPointsOverLevel() {
        // The string "120" is parsed as a number, and points win over level when both are present.
        val byPoints = GameLeaderboard(JSONObject("""{"user_id":7,"points":"120","level":"4"}"""), profiles)
        assertEquals(listOf(true, 120, 7), listOf(byPoints.hasPoints, byPoints.points, byPoints.profile.uid))
        // Without points, hasPoints is false and points holds level 4; user 2 has no profile, yet
        // a profile with uid 0 is still present after the round trip.
        val byLevel = roundTrip(GameLeaderboard(JSONObject("""{"user_id":2,"level":"4"}"""), profiles), GameLeaderboard.CREATOR)
        assertEquals(listOf(false, 4, 0), listOf(byLevel.hasPoints, byLevel.points, byLevel.profile.uid))

        val genre = roundTrip(GameGenre(JSONObject("""{"id":3,"name":"Puzzle"}""")), GameGenre.CREATOR)
        assertEquals(listOf(3, "Puzzle"), listOf(genre.id, genre.name))
    }
}
