/*
 * Builds a UserHttpClient for Kodein: this module-internal object is itself the binding function,
 * taking four dependencies from the DI context and passing them to the client's constructor in
 * that order.
 */
package be.misafen.library.user

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.network.CookiesBuilder
import be.misafen.library.user.rest.sso.SignatureBuilder
import be.misafen.library.user.rest.sso.UserHttpClient
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * To create the [UserHttpClient].
 */
internal object UserHttpClientFactory : (NoArgBindingDI<*>) -> UserHttpClient {
    override fun invoke(di: NoArgBindingDI<*>): UserHttpClient {
        // If any of these four types has no binding, instance() throws and no client is built.
        val cookiesBuilder: CookiesBuilder = di.instance()
        val signatureBuilder: SignatureBuilder = di.instance()
        val devFlagsManager: DevFlagsManager = di.instance()
        val deviceUtils: DeviceUtilsInterface = di.instance()

        return UserHttpClient(cookiesBuilder, signatureBuilder, devFlagsManager, deviceUtils)
    }
}
