/*
 * Fetches JSON with GET and keeps each result, re-encoded as a string, in a per-repository map
 * keyed by URL for one minute. get checks getFromCache first and only reaches the network on a
 * miss, an expired entry or a failed decode.
 */
package be.misafen.sdk.audioplayer.api.repository

import be.misafen.sdk.audioplayer.api.net.jsonParser

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.util.collections.ConcurrentMap

import kotlin.time.Clock
import kotlin.time.ExperimentalTime

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@OptIn(ExperimentalTime::class)
abstract class BaseRepository(
	@PublishedApi
	internal val httpClient: HttpClient,
	baseUrl: String? = null,
) {

	/** The API's base URL: the one given, else [BASE_URL]. */
	protected val baseUrl: String = baseUrl ?: BASE_URL

	/**
	 * time defaults to the moment the entry is created, in epoch milliseconds.
	 */
	@PublishedApi
	internal data class CachedJson(
		val json: String,
		val time: Long = Clock.System.now().toEpochMilliseconds()
	)

	@PublishedApi internal companion object {
		const val BASE_URL = "https://api.spreaker.com/v2"
		@PublishedApi internal const val ONE_MINUTE = 1000 * 60
	}

	@PublishedApi
	internal val cache: MutableMap<String, CachedJson> = ConcurrentMap()

	suspend inline fun <reified T> get(urlString: String, block: HttpRequestBuilder.() -> Unit): T {
		return getFromCache<T>(urlString) ?: (HttpStatement(HttpRequestBuilder().apply {
			url(urlString)
			block()
			method = HttpMethod.Get
		}, httpClient).execute().body<T>().also {
			//Cant store T need to serialize.
			try {
				// A result that cannot be encoded is just not cached, and the fetched value is
				// still returned.
				val encoded = jsonParser.encodeToString(it)
				cache[urlString] = CachedJson(encoded)
			} catch (e: Exception) {

			}

		})
	}
	fun clearCache() {
		cache.clear()
	}

	@PublishedApi
	internal inline fun <reified T> getFromCache(urlString: String): T? {
		val cached = cache[urlString] ?: return null
		// An entry older than 60000 ms is dropped: stored at 0 and read at 60001 gives null and a
		// fresh fetch, while a read at exactly 60000 still hits.
		if (Clock.System.now().toEpochMilliseconds() - cached.time > ONE_MINUTE) {
			//Cache too old.
			cache.remove(urlString)
			return null
		}

		// A decode failure counts as a miss.
		return try {
			jsonParser.decodeFromString<T>(cached.json)
		} catch (e: Exception) {
			null
		}
	}
}
