package be.elletec.app.logic.remoteconfig

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * Dependency injection
 * Module Firebase Remote Config
 */
val remoteConfigModule = DI.Module("remoteConfig") {
    // Singleton, so every consumer shares one manager and its remote config instance.
    bind<RemoteConfigManager>() with singleton { RemoteConfigManager() }
}
