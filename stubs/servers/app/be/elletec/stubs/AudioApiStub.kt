/*
 * Stand-in for the podcast hosting API that be.misafen.sdk.audioplayer's repositories call
 * (users/{id}/shows, users/{id}/episodes, shows/{id}/episodes, episodes/{id}, under the SDK's
 * baseUrl setting, the app's conf_podcast_base_url), with the bearer API key. It answers from the
 * shows and episodes a test or the start command put into it, private and unpublished ones
 * included, as the API does for the account's own (editable) items.
 */
package be.elletec.stubs

import java.util.concurrent.CopyOnWriteArrayList

class AudioApiStub(private val server: StubServer, private val apiKey: String) {

    private class Item(val ownerId: String, val fields: Map<String, Any?>)

    private val shows = CopyOnWriteArrayList<Item>()

    /** Episodes with the show they belong to as owner. */
    private val episodes = CopyOnWriteArrayList<Item>()

    /** The SDK's baseUrl setting for this server. */
    val baseUrl get() = "${server.url()}/podcasts/v2"

    init {
        fun route(path: String, answer: (StubServer.Request) -> Any?) {
            server.route("GET", "/podcasts/v2/$path") { request ->
                if (request.header("Authorization") != "Bearer $apiKey") StubServer.Response.status(401)
                else answer(request)?.let { jsonResponse(mapOf("response" to it)) } ?: StubServer.Response.status(404)
            }
        }
        route("users/([^/]+)/shows") { request -> items(shows.filter { it.ownerId == request.group(1) }) }
        route("users/([^/]+)/episodes") { request ->
            val ownShows = shows.filter { it.ownerId == request.group(1) }.map { it.fields["show_id"] }
            // Most recent first.
            items(episodes.filter { it.ownerId in ownShows }.sortedByDescending { it.fields["published_at"]?.toString().orEmpty() })
        }
        route("shows/([^/]+)/episodes") { request -> items(episodes.filter { it.ownerId == request.group(1) }) }
        route("episodes/([^/]+)") { request ->
            episodes.firstOrNull { it.fields["episode_id"] == request.group(1) }?.let { mapOf("episode" to it.fields) }
        }
    }

    /** A show of a user; visibility is "PUBLIC", "PRIVATE" or "LIMITED" (null leaves it out). */
    fun putShow(userId: String, showId: String, title: String, imageUrl: String, visibility: String? = null) {
        shows += Item(userId, mapOf("show_id" to showId, "title" to title, "image_url" to imageUrl) + visibleAs(visibility))
    }

    /** An episode of a show; publishedAt ("yyyy-MM-dd HH:mm:ss") null for an unpublished one; duration in ms. */
    fun putEpisode(
        showId: String, episodeId: String, title: String, duration: Long, imageUrl: String, playbackUrl: String,
        publishedAt: String? = null, visibility: String? = null,
    ) {
        episodes += Item(showId, mapOf(
            "episode_id" to episodeId, "title" to title, "duration" to duration, "image_url" to imageUrl,
            "playback_url" to playbackUrl,
        ) + (publishedAt?.let { mapOf("published_at" to it) } ?: emptyMap()) + visibleAs(visibility))
    }

    private fun visibleAs(visibility: String?) = visibility?.let { mapOf("visibility" to it) } ?: emptyMap()

    private fun items(list: List<Item>) = mapOf("items" to list.map { it.fields })
}
