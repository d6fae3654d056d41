/*
 * Builds an ArticlesStorageManager for a no-argument Kodein binding, pairing a contents directory
 * named for saved articles with the preferences instance resolved for the read-articles key.
 */
package be.misafen.library.editorial

import be.misafen.library.core.files.ContentsDirectory
import be.misafen.library.core.prefs.PreferencesInterface
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ArticlesStorageManagerFactory : (NoArgBindingDI<*>) -> ArticlesStorageManager {
    override fun invoke(di: NoArgBindingDI<*>): ArticlesStorageManager {
        val contentsDirectory = ContentsDirectory("editorial_saved_articles")
        // The String argument goes to a factory binding keyed by String, so the container picks
        // the preferences instance from this name.
        val preferences = di.instance<String, PreferencesInterface>(arg = "editorial_pref_articles_read")
        return ArticlesStorageManager(contentsDirectory, preferences)
    }
}
