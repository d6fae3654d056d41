package be.misafen.library.core.network

import kotlinx.serialization.json.Json

/**
 * The JSON format of the APIs the library calls.
 */
object JsonSerializer {
    // Responses carry more fields than the DTOs read.
    val json = Json { ignoreUnknownKeys = true }
}
