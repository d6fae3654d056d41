/*
 * Declares Kodein modules that wire the HTTP client to its cookie, dev-flag and device-utility
 * dependencies, which come from the imported modules.
 */
package be.misafen.library.core.network

import be.misafen.library.core.access.AccessMediator
import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.dev.devFlagsModule
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.device.deviceUtilsModule

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

val networkModule = DI.Module("network") {
    importOnce(devFlagsModule)
    importOnce(cookiesModule)
    importOnce(deviceUtilsModule)
    // A provider builds a new DefaultHttpClient, and so a new Ktor client, on each lookup.
    bind<HttpClientInterface>() with provider {
        DefaultHttpClient(
            instance<CookiesBuilder>(),
            instance<DevFlagsManager>(),
            instance<DeviceUtilsInterface>()
        )
    }
}

val cookiesModule = DI.Module("cookies") {
    // As a singleton, one CookiesBuilder is shared by every client.
    bind<CookiesBuilder>() with singleton { CookiesBuilder(instance<AccessMediator>()) }
}
