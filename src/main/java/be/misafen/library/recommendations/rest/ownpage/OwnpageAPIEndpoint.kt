/*
 * Turns OwnpageConfig values into request URLs. The hit URL and the five recommendation URLs are
 * joined to a base address with URLUtils.with. The recommendation URLs share one path pattern and
 * differ only in which bloc key fills the client segment. The theme URLs are returned exactly as
 * configured.
 */
package be.misafen.library.recommendations.rest.ownpage

import be.misafen.library.core.network.URLUtils

class OwnpageAPIEndpoint(private val config: OwnpageConfig) {

    fun urlHit(): String {
        return URLUtils.with(config.baseUrlHit, "/v1/collect/hits")
    }

    /**
     * Example: userId "u1" and rows 5 give the path
     * "/v1/clients/{blocKey}/users/u1/recommendations?rows=5&noredir=TRUE" under baseUrlReco;
     * userId and rows go in unchanged.
     */
    fun urlReco(userId: String, rows: Int): String {
        val url = config.baseUrlReco
        val p = "/v1/clients/${config.blocKey}/users/$userId/recommendations?rows=$rows&noredir=TRUE"
        return URLUtils.with(url, p)
    }

    fun urlRecoMyVideos(userId: String, rows: Int): String {
        val url = config.baseUrlReco
        val p = "/v1/clients/${config.blocKeyMyVideos}/users/$userId/recommendations?rows=$rows&noredir=TRUE"
        return URLUtils.with(url, p)
    }

    fun urlRecoVideo(userId: String, rows: Int): String {
        val url = config.baseUrlReco
        val p = "/v1/clients/${config.blocKeyVideo}/users/$userId/recommendations?rows=$rows&noredir=TRUE"
        return URLUtils.with(url, p)
    }

    fun urlRecoArticle(userId: String, rows: Int): String {
        val url = config.baseUrlReco
        val p = "/v1/clients/${config.blocKeyArticle}/users/$userId/recommendations?rows=$rows&noredir=TRUE"
        return URLUtils.with(url, p)
    }

    fun urlRecoMyArticles(userId: String, rows: Int): String {
        val url = config.baseUrlReco
        val p = "/v1/clients/${config.blocKeyMyArticles}/users/$userId/recommendations?rows=$rows&noredir=TRUE"
        return URLUtils.with(url, p)
    }

    /**
     * Unlike the other URLs, no base address is joined to this value.
     */
    fun urlGetThemes(): String {
        return config.urlGetThemes
    }

    fun urlPostThemes(): String {
        return config.urlPostThemes
    }
}
