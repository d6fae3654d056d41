/*
 * Builds the Ktor client that the repositories share. Every request carries the configured user
 * agent, and JSON bodies are read and written through one shared parser. All traffic is logged to
 * standard output, with the Authorization header masked.
 */
package be.misafen.sdk.audioplayer.api.net

import be.misafen.sdk.audioplayer.api.MisafenAudioAPISDKConfig

import io.ktor.client.HttpClient
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.HttpHeaders
import io.ktor.http.userAgent
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

/**
 * Lenient parsing that ignores unknown keys, so extra response fields don't fail decoding;
 * BaseRepository also uses it to encode and decode its cache.
 */
@PublishedApi
internal val jsonParser = Json {
	prettyPrint = true
	isLenient = true
	ignoreUnknownKeys = true
}

private val ktorLogger = object : Logger {
	override fun log(message: String) {
		println("Ktor: $message")
	}
}

internal fun createHttpClient(config: MisafenAudioAPISDKConfig) = HttpClient {
	install(DefaultRequest) {
		config.userAgent?.let { userAgent(it) }
	}
	install(ContentNegotiation) {
		json(jsonParser)
	}
	install(Logging) {
		logger = ktorLogger
		level = LogLevel.ALL
		sanitizeHeader { header -> header == HttpHeaders.Authorization }
	}
}
