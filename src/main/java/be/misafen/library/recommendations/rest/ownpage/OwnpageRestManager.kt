/*
 * Fetches and reports Ownpage recommendations over the Ktor client held by EditorialHttpClient,
 * with every URL built by an OwnpageAPIEndpoint made from the same config. The five recommendation
 * entry points share one private loader and differ only in the URL and the type tag passed on to
 * each recommendation's toEntity. Theme lists and recommendations are decoded from DTOs, and any
 * item whose conversion gives null is dropped. Theme choices and hits are sent as JSON posts, and
 * both return the raw response body as a String.
 */
package be.misafen.library.recommendations.rest.ownpage

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.rest.EditorialHttpClient
import be.misafen.library.recommendations.entity.Theme
import be.misafen.library.recommendations.rest.RecommendationsRestManager
import be.misafen.library.recommendations.rest.ownpage.dto.HitDTO
import be.misafen.library.recommendations.rest.ownpage.dto.ListThemesDTO
import be.misafen.library.recommendations.rest.ownpage.dto.RecommendationDetailsDTO
import be.misafen.library.recommendations.rest.ownpage.dto.ThematicsDTO

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType

class OwnpageRestManager(
    private val http: EditorialHttpClient,
    private val config: OwnpageConfig
) : RecommendationsRestManager() {

    /**
     * Built once from the config, this is the only state the manager keeps besides its constructor
     * arguments.
     */
    private val endpoint: OwnpageAPIEndpoint = OwnpageAPIEndpoint(config)

    /**
     * General and article feeds pass DEFAULT_TYPE, while both video feeds pass VIDEO_TYPE.
     */
    override suspend fun loadRecommendations(
        userId: String,
        rows: Int
    ) = loadRecommendations(endpoint.urlReco(userId, rows), DEFAULT_TYPE)

    override suspend fun loadRecommendationsMyVideos(
        userId: String,
        rows: Int
    ) = loadRecommendations(endpoint.urlRecoMyVideos(userId, rows), VIDEO_TYPE)

    override suspend fun loadRecommendationsVideo(
        userId: String,
        rows: Int
    ) = loadRecommendations(endpoint.urlRecoVideo(userId, rows), VIDEO_TYPE)

    override suspend fun loadRecommendationsMyArticles(
        userId: String,
        rows: Int
    ) = loadRecommendations(endpoint.urlRecoMyArticles(userId, rows), DEFAULT_TYPE)

    override suspend fun loadRecommendationsArticle(
        userId: String,
        rows: Int
    ) = loadRecommendations(endpoint.urlRecoArticle(userId, rows), DEFAULT_TYPE)


    /**
     * Themes whose toEntity gives null are skipped, so the list can be shorter than the response.
     */
    override suspend fun loadThemes(): List<Theme> =
        http.client.get(endpoint.urlGetThemes()).body<ListThemesDTO>()
            .themes
            .mapNotNull { dto ->
                dto.toEntity()
            }

    /** Posts the selected themes' ids, comma-separated, with the token; the answer is a fresh token. */
    override suspend fun sendThemes(token: String, themes: List<Theme>): String =
        http.client.post {
            url(endpoint.urlPostThemes())
            contentType(ContentType.Application.Json)
            // Unselected themes are left out: with ids "a" and "c" selected and "b" not, thematics
            // becomes "a,c".
            setBody(
                ThematicsDTO(
                    thematics = themes.filter { it.selected }.joinToString(",") { it.id },
                    token = token
                )
            )
        }.body<String>()

    override suspend fun hit(
        article: Article,
        userId: String
    ): String {
        // Articles targeted at "recommendation" that carry an external URL report the hit by a
        // plain GET on their tracking link in url; all others post a JSON hit to the Ownpage endpoint. Either way
        // the raw response body is returned.
        return if ((article.articleCible == "recommendation") && article.extUrl.isNotBlank()) {
            // The tracking link is article.url, not extUrl; extUrl only decides which branch runs.
            http.client.get(article.url).body<String>()
        } else {
            http.client.post {
                url(endpoint.urlHit())
                contentType(ContentType.Application.Json)
                // The same userId fills both user and cookie.
                setBody(
                    HitDTO(
                        trackingKey = config.clientTrackingKey,
                        url = article.url,
                        user = userId,
                        cookie = userId
                    )
                )
            }.body<String>()
        }
    }

    /** Load remote recommendations */
    private suspend fun loadRecommendations(url: String, type: String): List<Article> {
        // The body is decoded straight into the DTO, so a response of another shape makes body()
        // throw.
        val resp: RecommendationDetailsDTO = http.client.get(url).body()

        // Each entry gets the caller's type tag, and entries that map to null are dropped.
        return resp.result.recommendation.mapNotNull { recommendation ->
            recommendation.toEntity(type)
        }
    }

    companion object {
        /**
         * These tags are passed to each recommendation's toEntity to set its type.
         */
        private const val DEFAULT_TYPE = "package"
        private const val VIDEO_TYPE = "package_video"
    }
}
