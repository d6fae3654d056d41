/*
 * Tests the saved-article store, which keeps articles in a file directory and read marks in
 * preferences. Each check builds a fresh manager over the same directory and preferences. Results
 * therefore show what was written out, not what one instance holds in memory.
 */
package be.misafen.library.editorial

import be.misafen.library.core.files.ContentsDirectory
import be.misafen.library.core.prefs.Preferences
import be.misafen.library.core.utils.application
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArticlesStorageManagerTest {
    @Before
    fun start() {
        application = RuntimeEnvironment.getApplication()
    }

    /**
     * Each call returns a new instance that reloads from storage.
     */
    private fun storage() =
        ArticlesStorageManager(ContentsDirectory("editorial_saved_articles"), Preferences("editorial_pref_articles_read"))

    @Test
    fun savedArticlesSurviveUntilRemoved() {
        val first = Article(id = "1", title = "First", images = listOf(Image(url = "http://localhost/1.jpg")))
        storage().apply {
            save(first)
            save(Article(id = "2", title = "Second"))
            // An id already saved is not written again.
            save(first.copy(title = "Changed"))
        }
        val reloaded = storage()
        assertEquals(setOf("1" to "First", "2" to "Second"), reloaded.loadAll().map { it.id to it.title }.toSet())
        // The images survive the round trip through the file, not only the id and the title.
        assertEquals(first.images, reloaded.read("1")?.images)

        reloaded.remove(first)
        assertFalse(storage().contains(first))
        assertEquals(listOf("2"), storage().loadAll().map { it.id })
    }

    @Test
    fun anUnreadableSavedFileLeavesTheOtherSavedArticles() {
        storage().save(Article(id = "4", title = "Kept"))
        // Writes a file of invalid JSON next to the good one, and loading must skip it.
        ContentsDirectory("editorial_saved_articles").write("5", "{not an article".toByteArray())
        val reloaded = storage()
        assertEquals(listOf("Kept"), reloaded.loadAll().map { it.title })
        assertTrue(reloaded.contains(Article(id = "4")))
    }

    @Test
    fun readMarksAreKeptApartFromSavedArticles() {
        val article = Article(id = "3")
        storage().markAsRead(article)
        assertTrue(storage().hasRead(article))
        assertEquals(1, storage().getCountReadArticles())
        // Marking an article as read does not save it, so the saved list stays empty.
        assertTrue(storage().isEmpty())
        storage().markAsNotRead(article)
        assertFalse(storage().hasRead(article))
    }
}
