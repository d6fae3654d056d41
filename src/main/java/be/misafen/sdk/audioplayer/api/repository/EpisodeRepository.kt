/*
 * Fetches episode lists and single episodes over HTTP with a bearer token, keeping each response
 * as JSON text in the inherited cache keyed by the request URL. Each method looks up the URL,
 * drops an entry older than one minute, tries to decode a remaining one, and only when that yields
 * nothing calls the server and stores the body. Server call errors reach the caller, while cache
 * decode and encode errors are swallowed.
 */
package be.misafen.sdk.audioplayer.api.repository

import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.api.data.EpisodeResponseBody
import be.misafen.sdk.audioplayer.api.data.ResponseListBody
import be.misafen.sdk.audioplayer.api.net.jsonParser
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime

/**
 * The opt-in is needed because kotlin.time.Clock is experimental; it covers every Clock.System
 * call below.
 */
@OptIn(ExperimentalTime::class)
class EpisodeRepository(httpClient: HttpClient, baseUrl: String? = null) : BaseRepository(httpClient, baseUrl) {

    suspend fun getMostRecentEpisodes(apiKey: String, userId: String): List<Episode> {
        // Recupero un elenco di episodi dell'utente.
        // La risposta resta in cache per un minuto.
        val url = "$baseUrl/users/$userId/episodes"
        val cached = cache[url]
        // Expiry uses strict greater-than on milliseconds: an entry with time 1000 is still used
        // at 61000 (age 60000) and removed at 61001, yielding null so the request below runs.
        val episodes = if (cached != null && Clock.System.now().toEpochMilliseconds() - cached.time > 1.minutes.inWholeMilliseconds) {
            cache.remove(url)
            null
        } else {
            // An entry that fails to decode counts as a miss but is not removed first, so the
            // fetch result is put under the same URL.
            cached?.json?.let {
                try {
                    jsonParser.decodeFromString<ResponseListBody<Episode>>(it)
                } catch (e: Exception) {
                    null
                }
            }
        } ?: httpClient.get(url) {
            // Neither these parameters nor the token are part of the cache key, so a cached entry
            // is reused for any apiKey.
            parameter("filter", "editable")
            parameter("export", "episode_visibility")
            parameter("access_level", "SHOW_COLLABORATOR")
            bearerAuth(apiKey)
        }.body<ResponseListBody<Episode>>().also {
            // The elvis covers only the network branch, so the cache is written only after a
            // fetch; a failed encode just leaves the URL uncached.
            try {
                cache.put(url, CachedJson(jsonParser.encodeToString(it)))
            } catch (e: Exception) {
            }
        }
        // An empty items list is returned as is.
        return episodes.response.items
    }

    /**
     * Same cache-then-fetch sequence, keyed on the show URL.
     */
    suspend fun getEpisodesFromShow(apiKey: String, showId: String): List<Episode> {
        // Recupero un elenco di episodi dello show.
        // La risposta resta in cache per un minuto.
        val url = "$baseUrl/shows/$showId/episodes"
        val cached = cache[url]
        val episodes = if (cached != null && Clock.System.now().toEpochMilliseconds() - cached.time > 1.minutes.inWholeMilliseconds) {
            cache.remove(url)
            null
        } else {
            cached?.json?.let {
                try {
                    jsonParser.decodeFromString<ResponseListBody<Episode>>(it)
                } catch (e: Exception) {
                    null
                }
            }
        } ?: httpClient.get(url) {
            parameter("filter", "editable")
            parameter("export", "episode_visibility")
            parameter("access_level", "SHOW_COLLABORATOR")
            bearerAuth(apiKey)
        }.body<ResponseListBody<Episode>>().also {
            try {
                cache.put(url, CachedJson(jsonParser.encodeToString(it)))
            } catch (e: Exception) {
            }
        }
        return episodes.response.items
    }

    /**
     * Same sequence again, decoding a single-episode body instead of a list.
     */
    suspend fun getEpisode(apiKey: String, episodeId: String): Episode {
        // Cerco le informazioni sull'episodio in questione.
        // La risposta resta in cache per un minuto.
        val url = "$baseUrl/episodes/$episodeId"
        val cached = cache[url]
        val episode = if (cached != null && Clock.System.now().toEpochMilliseconds() - cached.time > 1.minutes.inWholeMilliseconds) {
            cache.remove(url)
            null
        } else {
            cached?.json?.let {
                try {
                    jsonParser.decodeFromString<EpisodeResponseBody>(it)
                } catch (e: Exception) {
                    null
                }
            }
        } ?: httpClient.get(url) {
            parameter("filter", "editable")
            parameter("export", "episode_visibility")
            parameter("access_level", "SHOW_COLLABORATOR")
            bearerAuth(apiKey)
        }.body<EpisodeResponseBody>().also {
            try {
                cache.put(url, CachedJson(jsonParser.encodeToString(it)))
            } catch (e: Exception) {
            }
        }
        // Only the nested episode is returned; the rest of the body is dropped.
        return episode.response.episode
    }
}
