/*
 * Caches tracks by their uniqueKey in a concurrent map that many threads can read. Only ids not
 * yet cached are fetched, in one blocking audio.getById request, and then read back from the map.
 * Failures come out as NetworkException when the cause is an IOException, and as PlayerException
 * when the server returns no track for an id.
 */
package com.vk.audioipc.core

import com.vk.api.base.ApiRequest
import com.vk.audioipc.core.exception.NetworkException
import com.vk.audioipc.core.exception.PlayerException
import com.vk.dto.music.MusicTrack
import com.vk.music.player.PlayerMode
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks by id ([MusicTrack.uniqueKey]); missing ones are loaded with the API's audio.getById, the
 * calling thread waiting for the reply.
 */
class ApiMusicTracksCache : MusicTracksCache {
    private val tracks = ConcurrentHashMap<String, MusicTrack>()

    override fun putTrack(musicTrack: MusicTrack) {
        tracks[musicTrack.uniqueKey] = musicTrack
    }

    /**
     * A track with a key that is already cached replaces the old entry.
     */
    override fun putTracks(musicTracks: List<MusicTrack>) = musicTracks.forEach(::putTrack)

    override fun loadTrack(trackId: String, playerMode: PlayerMode): MusicTrack {
        load(listOf(trackId))
        // An id the server did not return makes this throw.
        return tracks[trackId] ?: throw PlayerException("No track $trackId")
    }

    /** In [silentMode] tracks the server doesn't know are left out, otherwise they fail the list. */
    override fun downloadTrackListTo(
        outMusicTracks: MutableList<MusicTrack>,
        ids: List<String>,
        playerMode: PlayerMode,
        silentMode: Boolean,
    ) {
        load(ids)
        // Ids keep their order. For example, with ids a, b and c where b is unknown, silent mode
        // adds a and c. Otherwise a is added, and then "No track b" is thrown.
        ids.mapNotNullTo(outMusicTracks) { tracks[it] ?: if (silentMode) null else throw PlayerException("No track $it") }
    }

    private fun load(ids: List<String>) {
        // With every id already cached, no request is made.
        val missing = ids.filterNot(tracks::containsKey)
        if (missing.isEmpty()) return
        val request = object : ApiRequest<List<MusicTrack>>("audio.getById") {
            override fun parse(response: JSONObject) =
                response.getJSONArray("response").let { array -> List(array.length()) { MusicTrack.PARSER.parse(array.getJSONObject(it)) } }
        }
        // The missing ids go as one comma-separated audios parameter.
        request.putParam("audios", missing.joinToString(","))
        try {
            // blockingFirst holds the calling thread until the response comes, so this must not
            // run on the main thread.
            putTracks(request.toObservable().blockingFirst())
        } catch (e: RuntimeException) {
            // A RuntimeException whose cause is an IOException becomes a NetworkException with
            // that cause's message. Any other one is rethrown unchanged.
            throw if (e.cause is IOException) NetworkException(e.cause?.message) else e
        }
    }
}
