package be.misafen.library.editorial

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.network.CookiesBuilder
import be.misafen.library.editorial.rest.EditorialHttpClient
import org.kodein.di.DirectDIAware
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object EditorialHttpClientFactory : (NoArgBindingDI<*>) -> EditorialHttpClient {
    override fun invoke(di: NoArgBindingDI<*>): EditorialHttpClient {
        // Requires a DirectDIAware binding context; the cast throws ClassCastException for any
        // other context.
        val directDIAware = di as DirectDIAware
        val cookiesBuilder = directDIAware.instance<CookiesBuilder>()
        val devFlagsManager = directDIAware.instance<DevFlagsManager>()
        val deviceUtils = directDIAware.instance<DeviceUtilsInterface>()
        // Arguments are positional, so their order must match the EditorialHttpClient constructor:
        // cookies builder, dev flags manager, then device utils.
        return EditorialHttpClient(cookiesBuilder, devFlagsManager, deviceUtils)
    }
}
