/*
 * Stand-in for the editorial content API (the JSON API be.misafen.library.editorial.rest.dpi
 * calls at a region's baseUrl in editorial_conf), the video platform's API (digiteka_conf
 * baseUrl) and the wallytag service (ads_conf wallyTagUrl). Menus, widgets, section and taxonomy
 * pages, articles, archives and their search, push lists, videos and wallytags are built from
 * what a test or the start command put into it; the field names are the API's.
 */
package be.elletec.stubs

import java.util.concurrent.CopyOnWriteArrayList

class EditorialApiStub(private val server: StubServer) {

    /** Articles (or videos) per page when the request names no count (or perpage). */
    var pageSize = 10

    /** The defcon level the menus carry; null sends none. */
    var defcon: Int? = null

    private class Section(
        val regionId: String, val id: String, val name: String, val zone: String,
        val parentId: String?, val options: Map<String, Any?>, val partner: Boolean,
    )

    private class Article(val sectionIds: List<String>, val fields: Map<String, Any?>)

    private class Widget(val regionId: String, val fields: Map<String, Any?>)

    private class Video(val listId: String, val fields: Map<String, Any?>)

    private class WallyTag(val page: String, val position: String, val tag: Map<String, Any?>)

    private val sections = CopyOnWriteArrayList<Section>()
    private val articles = CopyOnWriteArrayList<Article>()
    private val widgets = CopyOnWriteArrayList<Widget>()
    private val pushLists = CopyOnWriteArrayList<Map<String, Any?>>()
    private val videos = CopyOnWriteArrayList<Video>()
    private val wallyTags = CopyOnWriteArrayList<WallyTag>()

    init {
        server.route("GET", "/api/menu/([^/]+)\\.json") { menu(it.group(1)) }
        server.route("GET", "/api/widgets/([^/]+)\\.json") { request ->
            jsonResponse(widgets.filter { it.regionId == request.group(1) }.map { it.fields })
        }
        server.route("GET", "/api/section/apps/([^/]+)/([^/]+)\\.json") { request ->
            val section = sections.firstOrNull { it.id == request.group(1) }
                ?: return@route StubServer.Response.status(404)
            val found = articles.filter { section.id in it.sectionIds }
            // A partner's page lists its articles whole, under "articles", each with an "id".
            if (section.partner) jsonResponse(mapOf("title" to section.name, "link" to sectionUrl(section.id, section.zone),
                "articles" to found.map { it.fields - "nid" + ("id" to it.fields["nid"]) }))
            else page(request, mapOf("id" to section.id, "title" to section.name), found)
        }
        server.route("GET", "/api/taxonomy/([^/]+)\\.json") { request ->
            val tid = request.group(1)
            val term = articles.asSequence().flatMap { terms(it) }.firstOrNull { it["id"] == tid }
                ?: return@route StubServer.Response.status(404)
            page(request, mapOf("tid" to tid, "name" to term["name"]), articles.filter { article -> terms(article).any { it["id"] == tid } })
        }
        server.route("GET", "/api/archive/search\\.json") { request ->
            val words = request.query["words"].orEmpty().lowercase().split(" ").filter { it.isNotBlank() }
            val found = articles.filter { article ->
                val text = listOf("title", "chapo", "body").joinToString(" ") { article.fields[it]?.toString().orEmpty() }.lowercase()
                words.all { it in text }
            }
            page(request, mapOf("id" to "search", "title" to request.query["words"]), found)
        }
        server.route("GET", "/api/article/([^/]+)\\.json") { request -> article("nid", request.group(1)) }
        server.route("GET", "/api/archive/([^/]+)\\.json") { request -> article("dam_id", request.group(1)) }
        server.route("GET", "/api/pushlists\\.json") { request ->
            jsonResponse(pushLists.filter { it["isRegion"] != true || it["id"] == request.query["region"] })
        }
        server.route("GET", "/api/videos/mdtk/[^/]+/zone/[^/]+/id/([^/]+)(?:/perpage/(\\d+))?(?:/page/(\\d+))?") { request ->
            val id = request.group(1)
            val list = videos.filter { it.listId == id }.ifEmpty { videos.filter { it.fields["id"] == id }.take(1) }
            val perPage = request.group(2)?.toInt() ?: pageSize
            val page = request.group(3)?.toInt() ?: 0
            jsonResponse(mapOf("videos" to list.drop(page * perPage).take(perPage).map { it.fields }))
        }
        server.route("GET", "/api/wallytag\\.json") { request ->
            wallyTags.firstOrNull { it.page == request.query["page"] && it.position == request.query["position"] }
                ?.let { jsonResponse(it.tag) } ?: StubServer.Response.status(404)
        }
    }

    /** The API URL of a section's page, as the menus give it. */
    fun sectionUrl(id: String, zone: String = "cible_principale") = "${server.url()}/api/section/apps/$id/$zone.json"

    /**
     * A section of a region's menu (a topics region's menu gives topics); with parentId, a
     * subsection of that section. options are the section's "options" fields (layout, type...).
     * A partner section's page gives its articles in the partner form ("date", "image", "intro"...).
     */
    fun putSection(
        regionId: String, id: String, name: String, zone: String = "cible_principale",
        parentId: String? = null, options: Map<String, Any?> = emptyMap(), partner: Boolean = false,
    ) {
        sections += Section(regionId, id, name, zone, parentId, options, partner)
    }

    /**
     * An article ("package") of the given sections, in the order put. fields are the API's
     * article fields besides nid and title ("chapo", "body", "pub_date", "dam_id", "tags" and
     * "authors" as lists of {"id","name","url"}, "main_destination"...).
     */
    fun putArticle(nid: String, title: String, sectionIds: List<String> = emptyList(), fields: Map<String, Any?> = emptyMap()) {
        articles += Article(sectionIds, mapOf("nid" to nid, "title" to title) + fields)
    }

    /** A widget of a region's widgets list; its url is by default the page of section id. */
    fun putWidget(regionId: String, id: String, name: String, url: String = sectionUrl(id), options: Map<String, Any?> = emptyMap()) {
        // Without options the API leaves the key out: the widget keeps its widget layout.
        widgets += Widget(regionId, mapOf("id" to id, "name" to name, "url" to url) + (if (options.isEmpty()) emptyMap() else mapOf("options" to options)))
    }

    /** A push list; a region's list is only sent to the readers of that region. */
    fun putPushList(id: String, name: String, defaultActivated: Boolean = false, isRegion: Boolean = false) {
        pushLists += mapOf("id" to id, "name" to name, "analyticsId" to id, "defaultActivated" to defaultActivated, "isRegion" to isRegion)
    }

    /** A video of a playlist of the video platform; fields are "url", "playerLink", "duration", "pubDate", "image". */
    fun putVideo(playlistId: String, id: String, title: String, fields: Map<String, Any?> = emptyMap()) {
        videos += Video(playlistId, mapOf("id" to id, "title" to title) + fields)
    }

    /** The wallytag of an ad placement: {"google": {"unitId", "targets"}, "smart": {...}}. */
    fun putWallyTag(page: String, position: String, tag: Map<String, Any?>) {
        wallyTags += WallyTag(page, position, tag)
    }

    private fun menu(regionId: String): StubServer.Response {
        val ofRegion = sections.filter { it.regionId == regionId }
        if (ofRegion.isEmpty()) return StubServer.Response.status(404)
        fun tree(parentId: String?): List<Map<String, Any?>> = ofRegion.filter { it.parentId == parentId }.map {
            mapOf(
                "id" to it.id, "name" to it.name, "url" to sectionUrl(it.id, it.zone), "zone" to it.zone,
                "options" to it.options, "subsections" to tree(it.id),
            )
        }
        return jsonResponse(mapOf("main" to tree(null), "defcon" to defcon))
    }

    private fun article(key: String, id: String): StubServer.Response =
        articles.firstOrNull { it.fields[key] == id }?.let { jsonResponse(it.fields) } ?: StubServer.Response.status(404)

    @Suppress("UNCHECKED_CAST")
    private fun terms(article: Article): List<Map<String, Any?>> =
        listOf("tags", "authors").flatMap { article.fields[it] as? List<Map<String, Any?>> ?: emptyList() }

    /** One page (?page=, 0 first; ?count=) of the articles, newest first with ?sort=pub_date. */
    private fun page(request: StubServer.Request, head: Map<String, Any?>, found: List<Article>): StubServer.Response {
        val sorted = if (request.query["sort"] == "pub_date") {
            found.sortedByDescending { (it.fields["pub_date"] as? Number)?.toDouble() ?: 0.0 }
        } else found
        val count = request.query["count"]?.toIntOrNull() ?: pageSize
        val page = request.query["page"]?.toIntOrNull() ?: 0
        return jsonResponse(head + mapOf(
            "packages" to sorted.drop(page * count).take(count).map { it.fields },
            "pager" to mapOf("totalResults" to found.size),
        ))
    }
}
