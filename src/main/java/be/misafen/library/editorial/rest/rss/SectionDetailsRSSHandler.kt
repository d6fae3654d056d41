/*
 * Builds a SectionDetailsRSSDTO from streamed RSS tag events. startTag opens a new article on each
 * item and reads its timestamp and image URL from attributes, and endTag fills the text fields.
 * When the item closes, endTag appends the article to the result. A link or title seen outside an
 * item is written to the section itself.
 */
package be.misafen.library.editorial.rest.rss

import be.misafen.library.core.xml.XMLHandler
import be.misafen.library.editorial.rest.rss.dto.ArticleRSSDTO
import be.misafen.library.editorial.rest.rss.dto.SectionDetailsRSSDTO

internal class SectionDetailsRSSHandler : XMLHandler<SectionDetailsRSSDTO> {

    override val result: SectionDetailsRSSDTO = SectionDetailsRSSDTO()

    /**
     * Non-null only between an item's start and end tags; while null, item-level tags other than
     * link and title are ignored.
     */
    private var article: ArticleRSSDTO? = null

    override fun startTag(name: String, attributes: Map<String, String>) {
        when (name) {
            "item" -> article = ArticleRSSDTO()
            "pubDate" -> article?.timestamp = attributes["unixtimestamp"]?.toDoubleOrNull()
            "enclosure" -> article?.imageUrl = attributes["url"]
        }
    }

    override fun endTag(name: String, text: String) {
        when (name) {
            "duration" -> article?.duration = text.toIntOrNull()
            "guid" -> article?.id = text
            "link" -> article?.let { it.link = text } ?: let { result.link = text }
            "playerlink" -> article?.playerLink = text
            "title" -> article?.let { it.title = text } ?: let { result.title = text }

            "item" -> {
                // Clearing after adding means a later channel-level title or link goes to the
                // section rather than the last article.
                article?.let { result.articles.add(it) }
                article = null
            }
        }
    }
}
