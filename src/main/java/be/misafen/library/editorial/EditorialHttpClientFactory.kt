/*
 * Builds the editorial HTTP client from three container-resolved dependencies, the cookie builder,
 * the dev flags manager and the device utilities, passed to its constructor in that order.
 */
package be.misafen.library.editorial

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.network.CookiesBuilder
import be.misafen.library.editorial.rest.EditorialHttpClient
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object EditorialHttpClientFactory : (NoArgBindingDI<*>) -> EditorialHttpClient {
    override fun invoke(di: NoArgBindingDI<*>): EditorialHttpClient {
        val cookiesBuilder = di.instance<CookiesBuilder>()
        val devFlagsManager = di.instance<DevFlagsManager>()
        val deviceUtils = di.instance<DeviceUtilsInterface>()
        // Each call to invoke resolves these references again, so whether several clients share
        // one cookie builder depends on that binding's scope.
        return EditorialHttpClient(cookiesBuilder, devFlagsManager, deviceUtils)
    }
}
