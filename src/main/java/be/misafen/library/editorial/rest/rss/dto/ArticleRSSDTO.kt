/*
 * Holds one RSS item's parsed fields in mutable properties, and toEntity converts them to an
 * Article. The Article wraps the same id, title, link and player link in a single Video. If any of
 * these four fields is missing, toEntity returns null instead of an Article.
 */
package be.misafen.library.editorial.rest.rss.dto

import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Image
import be.misafen.library.editorial.entity.Video
import kotlinx.serialization.Serializable

@Serializable
data class ArticleRSSDTO(
    var id: String? = null,
    var title: String? = null,
    var link: String? = null,
    var playerLink: String? = null,
    var duration: Int? = null,
    var timestamp: Double? = null,
    var imageUrl: String? = null,
) {

    fun toEntity(): Article? {
        // Copying the mutable properties into locals lets the checks below smart-cast them to
        // non-null String.
        val localId = id
        val localTitle = title
        val localLink = link
        val localPlayerLink = playerLink

        // Blank counts as missing, so an id of "  " also makes the conversion return null.
        if (localId.isNullOrBlank() || localTitle.isNullOrBlank() || localLink.isNullOrBlank()
            || localPlayerLink.isNullOrBlank()
        ) {
            return null
        }

        val images = mutableListOf<Image>()
        // Yields at most one image, taken from the enclosure URL.
        imageUrl?.let {
            images.add(Image(url = it))
        }

        // A missing duration or timestamp becomes 0, and a missing image URL leaves the image list
        // empty.
        return Article(
            id = localId,
            title = localTitle,
            type = "package_video",
            url = localLink,
            images = images.toList(),
            videos = listOf(
                Video(
                    idMediaServer = localId,
                    id = localId,
                    title = localTitle,
                    url = localLink,
                    playerLink = localPlayerLink,
                    lengthVideo = this.duration ?: 0,
                ),
            ),
            pubDate = timestamp ?: 0.0,
        )
    }
}
