/*
 * Builds the Ktor client used for user SSO calls and signs every request sent through it. The
 * client builder runs configure, which first applies the inherited default setup and then adds
 * strict status handling, redirects for any method, JSON decoding and dev-flag options. After the
 * client is built, an HttpSend interceptor passes each outgoing request to the signature builder
 * before execution.
 */
package be.misafen.library.user.rest.sso

import be.misafen.library.core.dev.DevFlag as CoreDevFlag
import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.network.CookiesBuilder
import be.misafen.library.core.network.installLogging
import be.misafen.library.core.network.JsonSerializer
import be.misafen.library.user.dev.DevFlag
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRedirect
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.plugin
import io.ktor.serialization.kotlinx.json.json

open class UserHttpClient(
    cookiesBuilder: CookiesBuilder,
    signatureBuilder: SignatureBuilder,
    devFlagManager: DevFlagsManager,
    deviceUtils: DeviceUtilsInterface
) : UserHttpClientInterface {

    override val client: HttpClient = HttpClient {
        // configure runs once here, inside the builder, so options picked with plain if checks are
        // fixed for the client's lifetime.
        configure(cookiesBuilder, devFlagManager, this, deviceUtils)
    }.also { intercepted ->
        intercepted.plugin(HttpSend).intercept { request ->
            signatureBuilder.signedRequest(request)
            // Signing happens before execute, so no request is sent unsigned.
            execute(request)
        }
    }

    override fun configure(
        cookiesBuilder: CookiesBuilder,
        devFlagManager: DevFlagsManager,
        config: HttpClientConfig<*>,
        deviceUtils: DeviceUtilsInterface
    ) {
        super.configure(
            cookiesBuilder,
            devFlagManager,
            config,
            deviceUtils
        ) // Use the default configuration
        // Any non-2xx response now throws instead of returning, so callers must catch failures.
        config.expectSuccess = true

        config.install(HttpRedirect) {
            checkHttpMethod = false // Always redirect, even POST and DELETE
        }

        config.install(ContentNegotiation) {
            // Responses are decoded with the shared serializer, so its settings apply to every
            // DTO.
            json(JsonSerializer.json)
        }

        config.defaultRequest {
            // The defaultRequest block runs on every request, so toggling STAGE_USER takes effect
            // without rebuilding the client.
            if (devFlagManager.isEnabled(DevFlag.STAGE_USER)) {
                cookiesBuilder.requestWithCookiesStage()
            }
        }

        // For logging requests
        if (devFlagManager.isEnabled(CoreDevFlag.NETWORK_LOGGING)) {
            // Unlike STAGE_USER, this flag is read only when the client is built, so enabling it
            // later adds no logging.
            config.installLogging()
        }
    }
}
