package be.misafen.library.editorial

import be.misafen.library.core.files.AbstractDirectory
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.prefs.PreferencesInterface
import be.misafen.library.editorial.entity.Article
import io.ktor.utils.io.core.toByteArray
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Manages saving and loading of articles and their read status.
 * Some optimizations have been made:
 * - It keeps a list of IDs of all the saved articles in memory.
 * So when we want to know if we already have an article, we don't need to iterate the directory.
 *
 * - It keeps a list of all IDs of articles that have been read.
 * These are saved in it own Preference item.
 * Whether an article was read or not is not saved in the article itself.
 * Therefore, we don't need to iterate the directory when hasRead is called.
 */
class ArticlesStorageManager(
    private val directory: AbstractDirectory,
    private val preferences: PreferencesInterface
) {

    /**
     * Only set through ensureListIds, which every reader of it must call first.
     */
    private lateinit var listIds: MutableList<String>

    private var listReadIds = mutableListOf<String>()

    init {
        loadAllReadIds()
    }

    fun getCountReadArticles(): Int {
        return listReadIds.size
    }

    /**
     * Saves an article into a file.
     *
     * @param article The article to be saved.
     */
    fun save(article: Article) {
        // An ID already known is never rewritten, so saving a changed article with the same ID
        // keeps the old file.
        if (!contains(article)) {
            // The ID is recorded only after a successful write, so a write that fails does not
            // count the article as saved for this session.
            val string = JsonByteSerializer.json.encodeToString(article)
            if (directory.write(article.id, string.toByteArray())) {
                listIds.add(article.id)
            }
        }
    }

    /**
     * Reads an article from the directory.
     *
     * @param articleId The article ID.
     * @return The article or null if an error occurred.
     */
    fun read(articleId: String): Article? {
        return try {
            val byteArray = directory.read(directory.getPathComponent(articleId))
            if (byteArray != null) {
                val string = String(byteArray)
                val gson = JsonByteSerializer.json
                return gson.decodeFromString<Article?>(string)
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.e("Issue with ArticlesStorageManager.read(articleId: $articleId). Article entity was changed ?", e)
            null
        }
    }

    /**
     * Checks if an article is already saved.
     *
     * @param article The article to search.
     * @return True if it is saved, false otherwise.
     */
    fun contains(article: Article): Boolean {
        ensureListIds()
        return listIds.contains(article.id)
    }

    /**
     * Loads all articles from the directory.
     *
     * @return The list of articles, in reverse file order.
     */
    fun loadAll(): List<Article> {
        // Each file is read in its own try, so one unreadable or undecodable file is skipped and
        // only makes the result shorter.
        return try {
            directory.allFileName
                    .map {
                        try {
                            val byteArray = directory.read(directory.getPathComponent(it))
                            if (byteArray != null) {
                                val string = String(byteArray)
                                val gson = JsonByteSerializer.json
                                gson.decodeFromString<Article?>(string)
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            Logger.e("Issue with ArticlesStorageManager.readAll() for $it. Article entity was changed ?", e)
                            null
                        }
                    }
                    .filterNotNull()
                    .reversed()
        } catch (e: Exception) {
            Logger.e("Issue with ArticlesStorageManager.readAll(). Article entity was changed ?", e)
            emptyList()
        }
    }

    fun remove(article: Article) {
        // Calls contains so that listIds is loaded before the removal.
        if (contains(article)) {
            listIds.remove(article.id)
            directory.remove(article.id)
        }
    }

    fun hasRead(article: Article): Boolean {
        return listReadIds.contains(article.id)
    }

    fun markAsRead(article: Article) {
        // Each change rewrites the whole ID list to preferences. Repeated calls for the same
        // article are no-ops.
        if (!hasRead(article)) {
            listReadIds.add(article.id)
            saveAllReadIds()
        }
    }

    fun markAsNotRead(article: Article) {
        if (hasRead(article)) {
            listReadIds.remove(article.id)
            saveAllReadIds()
        }
    }

    private fun loadAllReadIds() {
        val json = preferences.getString(PREF_LIST_READ_IDS)
        if (json != null) {
            try {
                // On missing or malformed JSON the list stays empty, so every article reads as
                // unread.
                listReadIds = Json.Default.decodeFromString(json)
            } catch (e: Exception) {
                Logger.e("Error loadAllReadIds", e)
            }
        }
    }

    private fun saveAllReadIds() {
        try {
            preferences.setString(PREF_LIST_READ_IDS, Json.Default.encodeToString(listReadIds))
        } catch (e: Exception) {
            Logger.e("Error saveAllReadIds", e)
        }
    }

    private fun ensureListIds() {
        if (!::listIds.isInitialized) {
            // Built once, lazily, from the decoded articles, so a file that fails to decode
            // contributes no ID. If loadAll fails, the list starts empty.
            listIds = loadAll().map { it.id }.toMutableList()
        }
    }

    fun isEmpty(): Boolean {
        ensureListIds()
        return listIds.isEmpty()
    }

    companion object {
        private const val PREF_LIST_READ_IDS = "pref_list_read_ids"
    }
}
