/*
 * Tests the editorial manager as the DI module builds it, with every request answered by a stub
 * server. Sections come back nested by parent id, and pages are counted from zero. Archive search
 * needs every word to match, and forecasts load from the URL the caller gives.
 */
package be.misafen.library.editorial

import be.elletec.stubs.EditorialApiStub
import be.elletec.stubs.ForecastsStub
import be.elletec.stubs.StubServer
import be.misafen.library.core.utils.application
import be.misafen.library.editorial.entity.Defcon
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manager the editorial module gives, over the editorial API stub its asset settings point at. */
@RunWith(RobolectricTestRunner::class)
class EditorialManagerTest {
    /**
     * Started for each test instance and closed in stop.
     */
    private val server = StubServer.start()
    private val api = EditorialApiStub(server)

    @Before
    fun start() {
        application = RuntimeEnvironment.getApplication()
    }

    @After
    fun stop() = server.close()

    /**
     * Lazy, so the module is only built after start has set application.
     */
    private val manager by lazy { DI { import(editorialModule) }.direct.instance<EditorialManager>() }

    @Test
    fun sectionsAndTheirPagesComeFromTheApi() = runBlocking {
        api.defcon = 2
        api.putSection("main", "1", "News")
        api.putSection("main", "2", "Belgium", parentId = "1")
        api.putSection("main", "3", "Sport")
        val sections = manager.loadDefaultSections()
        // Belgium has parent 1, so it nests under News instead of appearing at the top level.
        assertEquals(listOf("News", "Sport"), sections.map { it.name })
        assertEquals(listOf("Belgium"), sections[0].subsections.map { it.name })
        // A defcon of 2 maps to SUPER_EVENT.
        assertEquals(Defcon.SUPER_EVENT, manager.getDefcon())

        api.pageSize = 2
        (1..3).forEach { api.putArticle("$it", "Article $it", listOf("1")) }
        val second = manager.loadSectionDetails(sections[0], page = 1)
        // With two articles per page, page 1 is the second page and holds only Article 3, while
        // totalResults still counts all three.
        assertEquals(listOf("Article 3"), second.articles.map { it.title })
        assertEquals(3, second.totalResults)
    }

    @Test
    fun archiveSearchFindsTheArticlesWithAllTheWords() = runBlocking {
        api.putArticle("1", "Floods in Liege", fields = mapOf("chapo" to "The river rose overnight"))
        api.putArticle("2", "Floods in Namur")
        // Only the Liege article matches, because "river" appears in its chapo, while the Namur
        // article lacks that word.
        assertEquals(listOf("Floods in Liege"), manager.loadArchiveResult("floods river").articles.map { it.title })
    }

    @Test
    fun forecastsComeFromTheirFile() = runBlocking {
        val url = ForecastsStub(server).putForecast("/meteo/3daysforecasts.json", "Monday", "sun.png", 20, 12, 22)
        // Only the label and the maximum temperature, 22, are checked.
        assertEquals(listOf("Monday" to 22), manager.loadForecasts(url).map { it.label to it.temperatureMax })
    }
}
