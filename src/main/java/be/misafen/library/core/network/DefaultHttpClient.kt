/*
 * Builds a Ktor HttpClient whose setup runs once, at construction, through configure. The
 * interface's default setup runs first, then strict status checks, JSON decoding, fixed cookies
 * and optional logging. Subclasses may override configure.
 */
package be.misafen.library.core.network

import be.misafen.library.core.dev.DevFlag
import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.cookie
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.json.json

open class DefaultHttpClient(
    cookiesBuilder: CookiesBuilder,
    devFlagManager: DevFlagsManager,
    deviceUtils: DeviceUtilsInterface
) : HttpClientInterface {
    /**
     * The builder lambda passes its own HttpClientConfig to configure as this.
     */
    override val client: HttpClient = HttpClient {
        configure(cookiesBuilder, devFlagManager, this, deviceUtils)
    }

    @Suppress("MaximumLineLength")
    override fun configure(
        cookiesBuilder: CookiesBuilder,
        devFlagManager: DevFlagsManager,
        config: HttpClientConfig<*>,
        deviceUtils: DeviceUtilsInterface
    ) {
        super<HttpClientInterface>.configure(cookiesBuilder, devFlagManager, config, deviceUtils)

        // Error status responses throw a ResponseException rather than being returned.
        config.expectSuccess = true
        config.followRedirects = true

        // Serialization
        config.install(ContentNegotiation) {
            json(JsonSerializer.json)
            // The second registration also decodes text/plain bodies as JSON.
            json(JsonSerializer.json, ContentType.Text.Plain)
        }

        // Cookies
        val cookies = cookiesBuilder.getConstantCookies()
        // With no constant cookies, neither cookie storage nor default cookies are installed.
        if (cookies.isNotEmpty()) {
            config.install(HttpCookies) {
                storage = AcceptAllCookiesStorage()
            }
            // Each request carries every constant cookie by default, and AcceptAllCookiesStorage
            // keeps cookies that responses set.
            config.defaultRequest {
                cookies.forEach {
                    cookie(name = it.name, value = it.value, path = it.path)
                }
            }
        }

        // Logging
        if (devFlagManager.isEnabled(DevFlag.NETWORK_LOGGING)) {
            config.installLogging()
        }
    }
}
