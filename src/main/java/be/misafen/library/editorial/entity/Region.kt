package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * An edition of the editorial content, as set in editorial_conf. id names its menu in the
 * editorial API at baseUrl.
 */
@Serializable
data class Region(
    val id: String,
    val name: String = "",
    val baseUrl: String,
    val edition: String = "",
    val pushListId: String? = null,
) {
    companion object {
        private val menuUrl = "^(.*/)api/(?:menu|widgets)/([^/?]+)\\.json".toRegex()

        /**
         * The region whose menu or widgets an API URL points to, or null for any other URL.
         * "http://host/api/menu/main.json" gives id "main" at base URL "http://host/".
         */
        fun from(url: String?): Region? {
            val groups = menuUrl.find(url ?: return null)?.groupValues ?: return null
            return Region(id = groups[2], baseUrl = groups[1])
        }
    }
}
