/*
 * Registers one shared DevFlagsManager, built on the preferences instance requested with the
 * argument "dev_flags_pref".
 */
package be.misafen.library.core.dev

import be.misafen.library.core.prefs.preferencesModule

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

private const val PREF_NAME = "dev_flags_pref"
val devFlagsModule = DI.Module("devFlags") {
    importOnce(preferencesModule)
    bind<DevFlagsManager>() with singleton { DevFlagsManager(instance(arg = PREF_NAME)) }
}
