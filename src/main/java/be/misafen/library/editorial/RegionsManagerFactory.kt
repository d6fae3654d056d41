/*
 * Constructs the RegionsManager from the container's ConfigWrapper and the preferences instance
 * obtained for the editorial_pref key.
 */
package be.misafen.library.editorial

import be.misafen.library.core.prefs.PreferencesInterface
import be.misafen.library.editorial.entity.ConfigWrapper
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object RegionsManagerFactory : (NoArgBindingDI<*>) -> RegionsManager {
    override fun invoke(di: NoArgBindingDI<*>): RegionsManager {
        val cw = di.instance<ConfigWrapper>()
        // This key differs from the read-articles key, so regions and read articles go through
        // separate preferences lookups.
        val preferences = di.instance<String, PreferencesInterface>(arg = "editorial_pref")
        return RegionsManager(cw, preferences)
    }
}
