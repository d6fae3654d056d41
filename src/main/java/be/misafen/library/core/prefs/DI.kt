package be.misafen.library.core.prefs

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.multiton

/**
 * Binds [PreferencesInterface] by file name: `instance(arg = "name")` gives that file's store.
 */
val preferencesModule = DI.Module("preferences") {
    bind<PreferencesInterface>() with multiton { name: String -> Preferences(name) }
}
