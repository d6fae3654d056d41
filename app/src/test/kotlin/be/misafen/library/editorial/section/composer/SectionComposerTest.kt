/*
 * Checks SectionComposer, whose strategies are chained with add and then run by composeArticles
 * over a section, its details and a list of articles to give the ordered SectionItem list. One
 * test combines layout sequencing, widget insertion and two-column regrouping. The other places
 * fixed, repeated and widget ads. names() flattens the result into comparable strings: article id
 * with layout, widget id, or ad position.
 */
package be.misafen.library.editorial.section.composer

import be.misafen.library.editorial.ads.Ad
import be.misafen.library.editorial.ads.AdConfig
import be.misafen.library.editorial.ads.SectionAd
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SectionComposerTest {
    /**
     * Its third field, "/sport", is expected back as the context of the configured ads.
     */
    private val details = SectionDetails("s", "/", "/sport", "", "Sport", "", articles = emptyList())

    /**
     * Articles a1 to aN with default layouts; a count of 5 gives a1 to a5.
     */
    private fun articles(count: Int) = (1..count).map { Article(id = "a$it") }

    private fun names(items: List<SectionItem>) = items.map {
        when (it) {
            is Article -> "${it.id}:${it.layout}"
            is Widget -> it.id
            is SectionAd -> it.position
            else -> "?"
        }
    }

    @Test
    fun articlesGetTheSequenceLayoutsWidgetsAndColumns() = runBlocking {
        val section = Section(
            "s", "Sport", "", options = Options(color = "#ff0000"),
            widgets = listOf(
                Widget("panel", "Panel", "", Options(positionIndex = 1, type = Options.Type.PANEL)),
                // Past the end: an ignored bottom type is dropped while the section has articles.
                Widget("ad", "Ad", "", Options(positionIndex = 100, type = Options.Type.AD)),
            ),
        )
        // Each sequence entry is a layout with a count: a1 LARGE, a2 SMALL, a3 NORMAL, a4 SMALL,
        // and a5, past the sequence, ends up NORMAL.
        val composer = SectionComposer()
            .add(ArticlesSequenceComposerStrategy().with("LARGE:1,SMALL:1,NORMAL:1,SMALL:1"))
            .add(WidgetsComposerStrategy().ignoreBottomTypes(listOf(Options.Type.AD)))
            .add(MultiColumnComposerStrategy(2).with(listOf(Article.Layout.NORMAL)))

        // The PANEL widget with positionIndex 1 is expected right after a1, ahead of the regrouped
        // small pair.
        val items = composer.composeArticles(section, details, articles(5))

        // The two small articles share a row, so a4 moves before the full-width a3.
        assertEquals(
            listOf("a1:LARGE", "panel", "a2:SMALL", "a4:SMALL", "a3:NORMAL", "a5:NORMAL"),
            names(items)
        )
        // Every article carries the section's colour option, so distinct() leaves the one value.
        assertEquals(listOf("#ff0000"), items.filterIsInstance<Article>().map { it.sectionColor }.distinct())
    }

    @Test
    fun adsGoAtFixedRepeatedAndWidgetPositions() = runBlocking {
        // One fixed ad at index 0 and two repeated ads taken in turn, with a cycle of 2.
        val config = AdConfig(
            fixedAds = listOf(Ad("home", "top", positionIndex = 0)),
            repeatedAds = listOf(Ad("home", "native1"), Ad("home", "banner")),
            repeatCycle = 2,
        )
        val adWidget = Widget("w", "Ad", "", Options(positionIndex = 1, type = Options.Type.AD, adPosition = "imu"))
        val section = Section("s", "Sport", "", widgets = listOf(adWidget))
        // WidgetAdsComposerStrategy turns the AD widget into a SectionAd whose position is the
        // widget's adPosition, "imu".
        val composer = SectionComposer()
            .add(WidgetsComposerStrategy())
            .add(WidgetAdsComposerStrategy())
            .add(AdsComposerStrategy(config))

        val items = composer.composeArticles(section, details, articles(4))

        // Expected order: the fixed ad first, imu after a1, then the repeated ads in turn: native1
        // before a2 and banner after a3, two articles apart.
        assertEquals(
            listOf("top", "a1:NORMAL", "imu", "native1", "a2:NORMAL", "a3:NORMAL", "banner", "a4:NORMAL"),
            names(items)
        )
        // Configured ads take the section's context; the repeated ones are placed as copies.
        assertEquals("/sport", (items[0] as SectionAd).ad.context)
        // The config's repeated ad keeps positionIndex 0 after composing, so the same config can
        // serve another compose call.
        assertEquals(0, config.repeatedAds[1].positionIndex)
    }
}
