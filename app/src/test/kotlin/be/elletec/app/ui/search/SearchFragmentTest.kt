/*
 * Checks searching the archive from the main screen's menu. The query goes as the words parameter
 * of the archive search, and a result opens its article through the archive by its dam_id. A query
 * starting with # opens an article by id from the article API without searching. The archive
 * extension stubs two La Une articles with dam_id values and chapos. searchFromMenu starts from
 * the menu's field and searchAgain from the search screen's own field. The last test pages through
 * results on a smaller screen with a small page size.
 */
package be.elletec.app.ui.search

import android.widget.EditText
import android.widget.ViewAnimator
import androidx.recyclerview.widget.RecyclerView
import be.elletec.app.AppRun
import be.elletec.app.AppRun.clickDescription
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.openMenu
import be.elletec.app.AppRun.runFor
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.typeText
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.AppRun.waitUntil
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.section.adapter.AbstractSectionAdapter
import be.misafen.library.editorial.entity.Article
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SearchFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication

    private fun AppRun.Stubs.archive() {
        editorial.putSection("main", "1", "La Une", options = mapOf("type" to "UNE", "isMainSection" to true))
        // The archive fetch of an article uses its dam_id: opening 102 from a result requests
        // /api/archive/ENA102.json.
        editorial.putArticle("101", "Premier titre", listOf("1"), mapOf("dam_id" to "ENA101", "chapo" to "Chapo un"))
        editorial.putArticle("102", "Second titre", listOf("1"), mapOf("dam_id" to "ENA102", "chapo" to "Chapo deux", "body" to "<p>Corps deux</p>"))
    }

    /** The search screen the menu's search field opens with [words]. */
    private fun searchFromMenu(words: String): SearchActivity {
        // Set before MainActivity is launched directly, as the notifications screen would set it.
        PrefFlags.update(app, PrefFlags.NOTIFICATIONS_SHOWN_ON_START, true)
        val main = launch(MainActivity::class.java)
        waitForTexts(main, "Premier titre")
        openMenu(main)
        // Typing in the menu field labelled Rechercher starts the search screen; the cast fails if
        // another screen starts.
        typeText(main, "Rechercher", words)
        return follow(waitForStarted()) as SearchActivity
    }

    /** Searches again from the search screen's own field. */
    private fun searchAgain(search: SearchActivity, words: String) {
        search.requireViewById<EditText>(R.id.searchEditText).setText(words)
        // The search button is found by the content description Rechercher.
        clickDescription(search, "Rechercher")
    }

    @Test
    fun theMenuSearchesTheArchiveAndAResultOpensItsArticle() = stubs { archive() }.use { stubs ->
        val search = searchFromMenu("corps deux")
        // corps deux occurs only in article 102's body, and 102 is the result expected.
        waitForTexts(search, "Résultats pour", "corps deux", "Second titre")
        clickText(search, "Second titre")
        waitForTexts(follow(waitForStarted()), "Chapo deux")
        // The /api/archive filter keeps the search and then the opened article's archive fetch, in
        // that order.
        assertEquals(listOf("/api/archive/search.json", "/api/archive/ENA102.json"),
            stubs.server.requests().map { it.path }.filter { it.startsWith("/api/archive") })
    }

    @Test
    fun hashShortcutsOpenTheArticleByIdWithoutSearching() = stubs { archive() }.use { stubs ->
        val search = searchFromMenu("#102")
        waitForTexts(follow(waitForStarted()), "Second titre")
        // "#ENA" followed by an id opens that article too.
        searchAgain(search, "#ENA101")
        waitForTexts(follow(waitForStarted()), "Chapo un")
        // The /api/a prefix also matches /api/archive, so this list proves no archive search was
        // made; both shortcuts fetch by plain id, ENA dropped from #ENA101.
        assertEquals(listOf("/api/article/102.json", "/api/article/101.json"),
            stubs.server.requests().map { it.path }.filter { it.startsWith("/api/a") })
    }

    @Test
    fun backFromAHashShortcutTheSearchScreenIsNotLeftLoading() = stubs { archive() }.use {
        val search = searchFromMenu("#102")
        waitForTexts(follow(waitForStarted()), "Second titre")
        // Child 0 of the animator is taken to be the loading state; the screen behind the opened
        // article must show another child.
        assertNotEquals(0, search.requireViewById<ViewAnimator>(R.id.viewAnimator).displayedChild)
    }

    @Test
    fun anEmptyQueryIsSearchedAsIsAndNoMatchShowsTheEmptyMessage() = stubs { archive() }.use { stubs ->
        val search = searchFromMenu("")
        waitUntil { stubs.server.requests().any { it.path == "/api/archive/search.json" } }
        // An empty field still searches, with words present and empty; a missing parameter would
        // read as null and fail.
        assertEquals("", stubs.server.requests().first { it.path == "/api/archive/search.json" }.query["words"])
        searchAgain(search, "introuvable")
        // No stubbed article contains introuvable.
        waitForTexts(search, "Aucun résultat")
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun theNextPagesOfResultsAreAskedWithTheSearchSWords() = stubs {
        archive()
        editorial.pageSize = 4
        // Seven articles mention tram and five do not; with pages of 4 the seven matches take two
        // pages, 4 plus 3.
        for (i in 1..7) editorial.putArticle("20$i", "Liège: le tram, étape $i", listOf("2"))
        for (i in 1..5) editorial.putArticle("30$i", "Namur: la citadelle $i", listOf("2"))
    }.use { stubs ->
        val search = searchFromMenu("tram")
        waitForTexts(search, "étape 1")
        val list = search.requireViewById<RecyclerView>(R.id.search_recyclerView)
        // Each check scrolls 300 pixels more, so the list keeps reaching its end until all seven
        // results are in the adapter.
        waitUntil { list.scrollBy(0, 300); list.adapter!!.itemCount >= 7 }
        // Half a second more lets any further page request show up; exactly two are expected, both
        // with words tram, so the second page keeps the query.
        runFor(500)
        assertEquals(listOf("tram", "tram"), stubs.server.requests().filter { it.path == "/api/archive/search.json" }.map { it.query["words"] })
        // Only the tram articles appear, in order étape 1 to 7.
        assertEquals((1..7).map { "Liège: le tram, étape $it" }, (list.adapter as AbstractSectionAdapter).items.map { (it as Article).title })
    }
}
