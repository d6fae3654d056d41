/*
 * Stand-in for the recommendations server (Ownpage) that the library's OwnpageRestManager calls
 * through the hosts of ownpage_conf.json: hits collection, recommendations by rows for a user and
 * the themes vocabulary (get and post: a reader's choice goes into their profile at [SsoApiStub]).
 * It answers from the recommendations and themes that a test or the start command puts into it.
 */
package be.elletec.stubs

import be.elletec.stubs.StubServer.Response
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.concurrent.ConcurrentHashMap

class RecommendationsApi(server: StubServer, private val sso: SsoApiStub) {

    /** A recommended page as the server lists it: [url] is its hit link, [urlRaw] the page itself. */
    data class Recommendation(
        val guid: String,
        val title: String,
        val urlRaw: String,
        val url: String = urlRaw,
        val desc: String? = null,
        val image: String? = null,
        val category: String? = null,
        val publishedTime: Double? = null,
    )

    private val recommendations = ConcurrentHashMap<String, List<Recommendation>>()
    private val themes = ConcurrentHashMap<String, String>()

    /** The recommendations of the bloc [blocKey] for [userId], best first. */
    fun recommend(blocKey: String, userId: String, vararg items: Recommendation) {
        recommendations["$blocKey/$userId"] = items.toList()
    }

    fun theme(id: String, name: String) {
        themes[id] = name
    }

    init {
        server.route("POST", "/v1/collect/hits") { request ->
            val hit = Json.parseToJsonElement(request.body).jsonObject
            if (listOf("tracking_key", "url", "user", "cookie").all { it in hit }) {
                Response.json("""{"status":"ok"}""")
            } else {
                Response.status(400)
            }
        }
        server.route("GET", "/v1/clients/([^/]+)/users/([^/]+)/recommendations") { request ->
            val rows = request.query["rows"]?.toIntOrNull() ?: return@route Response.status(400)
            val items = recommendations["${request.group(1)}/${request.group(2)}"].orEmpty().take(rows)
            Response.json(buildJsonObject {
                put("result", buildJsonObject { put("recommendation", buildJsonArray { items.forEach { add(json(it)) } }) })
                put("status", "ok")
            }.toString())
        }
        server.route("GET", "/v1/themes") {
            Response.json(buildJsonObject {
                put("Vocabulary", buildJsonArray {
                    themes.toSortedMap().forEach { (id, name) -> add(buildJsonObject { put("ID", id); put("Name", name) }) }
                })
            }.toString())
        }
        // The chosen themes come as comma-separated ids with the user's login token; they become
        // the reader's freeData.thematique at the sign-in service, and the answer is a fresh token
        // of that session to sign in with.
        server.route("POST", "/v1/themes") { request ->
            val body = Json.parseToJsonElement(request.body).jsonObject
            val token = body["token"]?.jsonPrimitive?.content ?: return@route Response.status(400)
            val ids = body["thematics"]?.jsonPrimitive?.content?.split(",")?.filter { it.isNotEmpty() }
            if (ids == null || !themes.keys.containsAll(ids)) return@route Response.status(400)
            sso.chooseThemes(token, ids.joinToString(","))?.let { Response.text(it) } ?: Response.status(400)
        }
    }

    private fun json(item: Recommendation): JsonObject = buildJsonObject {
        put("guid", item.guid)
        put("url", item.url)
        put("title", item.title)
        put("desc", item.desc)
        put("image", item.image)
        put("category", item.category)
        put("url_raw", item.urlRaw)
        put("published_time", item.publishedTime)
    }
}
