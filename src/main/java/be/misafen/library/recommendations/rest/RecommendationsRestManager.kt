package be.misafen.library.recommendations.rest

import be.misafen.library.editorial.entity.Article
import be.misafen.library.recommendations.entity.Theme

/**
 * Every call takes the logged-in user's id or token; the manager makes none without a login.
 */
abstract class RecommendationsRestManager {

    /**
     * Returns a list of [Theme]s.
     */
    abstract suspend fun loadThemes(): List<Theme>

    /**
     * Returns a list of [Article]s.
     */
    abstract suspend fun loadRecommendations(
        userId: String,
        rows: Int,
    ): List<Article>

    /**
     * Returns a list of [Article]s.
     */
    abstract suspend fun loadRecommendationsVideo(userId: String, rows: Int): List<Article>

    /**
     * Returns a list of [Article]s.
     */
    abstract suspend fun loadRecommendationsArticle(userId: String, rows: Int): List<Article>

    /**
     * Returns a list of [Article]s.
     */
    abstract suspend fun loadRecommendationsMyVideos(userId: String, rows: Int): List<Article>

    /**
     * Returns a list of [Article]s.
     */
    abstract suspend fun loadRecommendationsMyArticles(userId: String, rows: Int): List<Article>

    /**
     * Sends a hit from an [article] and a [userId].
     */
    abstract suspend fun hit(article: Article, userId: String): String

    /**
     * Sends the [themes] with the given [token].
     */
    abstract suspend fun sendThemes(token: String, themes: List<Theme>): String
}
