/*
 * Registers the user library's bindings on a Kodein DI builder: shared core modules are imported
 * first, then configs, storage, request signing, the HTTP client and the user manager are bound.
 * Provider bindings build a new instance on each lookup, while singleton bindings build one per
 * container. Each factory gets the DI context as this, so it can resolve its own dependencies from
 * these bindings.
 */
package be.misafen.library.user

import be.misafen.library.core.access.accessMediatorModule
import be.misafen.library.core.dev.devFlagsModule
import be.misafen.library.core.device.deviceUtilsModule
import be.misafen.library.core.network.cookiesModule
import be.misafen.library.core.prefs.preferencesModule
import be.misafen.library.core.user.UserInterface
import be.misafen.library.user.entity.PurchaseConfig
import be.misafen.library.user.entity.UserConfig
import be.misafen.library.user.rest.sso.SignatureBuilder
import be.misafen.library.user.rest.sso.UserHttpClient
import be.misafen.library.user.rest.sso.UserHttpClientInterface
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider
import org.kodein.di.singleton

fun DI.Builder.userModuleInit() {

    // Import DI modules
    importOnce(devFlagsModule)
    // importOnce skips a module that is already imported, so this init can share a container with
    // other modules that import the same core modules.
    importOnce(deviceUtilsModule)
    importOnce(preferencesModule)
    importOnce(accessMediatorModule)
    importOnce(cookiesModule)

    // Configurations
    bind<UserConfig>() with provider { UserConfigProvider(this) }
    bind<PurchaseConfig>() with provider { PurchaseConfigProvider(this) }

    bind<UserStorageManager>() with singleton { UserStorageManagerProvider(this) }

    bind<SignatureBuilder>() with provider { SignatureBuilderFactory(this) }

    // HTTP client
    bind<UserHttpClientInterface>() with provider { UserHttpClientFactory(this) }

    // UserInterface and UserManager are both bound to a UserManager singleton
    bind<UserInterface>() with singleton { UserManagerFactory(this) }
    bind<UserManager>() with singleton { UserManagerFromInterfaceFactory(this) }
}
