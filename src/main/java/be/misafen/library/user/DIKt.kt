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

/**
 * Config, signature builder and HTTP client bindings are providers, so each lookup builds a new
 * instance, while the storage manager and user managers are singletons. importOnce lets this
 * module sit beside others that import the same core modules without a duplicate-import error.
 */
val userModule: DI.Builder.() -> Unit = {

    // Import DI modules
    importOnce(devFlagsModule)
    importOnce(deviceUtilsModule)
    importOnce(preferencesModule)
    importOnce(accessMediatorModule)
    importOnce(cookiesModule)

    // Configurations
    bind<UserConfig>() with provider { createUserConfig(di) }
    bind<PurchaseConfig>() with provider { createPurchaseConfig(di) }

    bind<UserStorageManager>() with singleton { createUserStorageManager(di) }

    bind<SignatureBuilder>() with provider { createSignatureBuilder(di) }

    // HTTP client
    bind<UserHttpClientInterface>() with provider { createUserHttpClient(di) }

    // UserInterface and UserManager are both bound to a UserManager singleton
    bind<UserInterface>() with singleton { createUserManager(di) }
    bind<UserManager>() with singleton { createUserManager(di) }
}
