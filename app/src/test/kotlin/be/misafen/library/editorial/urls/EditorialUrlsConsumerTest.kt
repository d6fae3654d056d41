/*
 * Checks how EditorialUrlsConsumer, built on a UrlsMediator, turns URLs into typed scan results
 * that carry content ids. Web URLs are expected to count only when they match the config's
 * urlPatterns. A URL that matches no pattern is expected to scan to null.
 */
package be.misafen.library.editorial.urls

import be.misafen.library.core.urls.UrlsMediator
import be.misafen.library.editorial.entity.EditorialConfig
import be.misafen.library.editorial.entity.Region
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EditorialUrlsConsumerTest {
    /**
     * Building the consumer with the mediator is all the setup; the reference is not kept.
     */
    private val mediator = UrlsMediator().also {
        val config = EditorialConfig(
            Region("main", baseUrl = "http://localhost/"),
            urlPatterns = listOf("https://www\\.site\\.example")
        )
        EditorialUrlsConsumer(it, config)
    }

    @Test
    fun webAndApiUrlsGiveTheirContentIds() {
        // Article ids are read from either side of the article segment: before it when a date
        // follows, or after it with the query dropped.
        assertEquals(ArticleScanResult("123"), mediator.scan("https://www.site.example/123/article/2024-01-01/title"))
        assertEquals(ArticleScanResult("789"), mediator.scan("https://www.site.example/news/article/789?x=1"))
        assertEquals(SectionScanResult("12"), mediator.scan("https://www.site.example/12/sections/sport"))
        // API section URLs are recognised on any host.
        assertEquals(SectionScanResult("34"), mediator.scan("http://localhost:8080/api/section/apps/34/cible_principale.json"))
        assertEquals(TaxonomyScanResult("56"), mediator.scan("https://www.site.example/56/dpi-authors/name"))
        // Video URLs give three ids from param01, param02 and param03; the extra path segment
        // turns a list into a single video.
        assertEquals(
            VideoListScanResult("7", "8", "12"),
            mediator.scan("https://www.site.example/videos/news?param01=7&param02=8&param03=12")
        )
        assertEquals(
            VideoScanResult("9", "8", "12"),
            mediator.scan("https://www.site.example/videos/news/clip?param01=9&param02=8&param03=12")
        )
    }

    @Test
    fun webUrlsOfAnotherSiteAreNotRecognised() {
        // The same paths on a host outside urlPatterns are not recognised.
        assertNull(mediator.scan("https://other.example/123/article/2024-01-01/title"))
        assertNull(mediator.scan("https://other.example/12/sections/sport"))
    }
}
