package be.misafen.library.core.network

import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.UserAgent

/**
 * An interface for providing a configured Ktor HttpClient.
 */
interface HttpClientInterface {
    /**
     * The Ktor HttpClient instance.
     */
    val client: HttpClient

    /**
     * Configures the HttpClient with necessary plugins.
     * @param cookiesBuilder A builder for managing cookies.
     * @param devFlagManager A manager for developer flags.
     * @param config The HttpClientConfig object to build the client.
     * @param deviceUtils Utilities for device-specific information.
     */
    fun configure(
        cookiesBuilder: CookiesBuilder,
        devFlagManager: DevFlagsManager,
        config: HttpClientConfig<*>,
        deviceUtils: DeviceUtilsInterface,
    ) {
        // Install the UserAgent plugin. It sets a custom User-Agent string for all requests
        config.install(UserAgent) {
            // Read once when the client is built, so every request this client sends carries the
            // same User-Agent; a new value needs a newly configured client.
            agent = deviceUtils.userAgent
        }
    }
}
