/*
 * Gives the user client contract a configure that only delegates to the parent interface's default
 * setup. Implementations such as UserHttpClient call super.configure to get that base before
 * adding their own plugins.
 */
package be.misafen.library.user.rest.sso

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.network.CookiesBuilder
import be.misafen.library.core.network.HttpClientInterface
import io.ktor.client.HttpClientConfig

interface UserHttpClientInterface : HttpClientInterface {
    override fun configure(
        cookiesBuilder: CookiesBuilder,
        devFlagManager: DevFlagsManager,
        config: HttpClientConfig<*>,
        deviceUtils: DeviceUtilsInterface
    ) {
        // The override adds nothing yet, so the user setup matches the core setup.
        super.configure(
            cookiesBuilder,
            devFlagManager,
            config,
            deviceUtils
        ) // Use the default configuration
    }
}
