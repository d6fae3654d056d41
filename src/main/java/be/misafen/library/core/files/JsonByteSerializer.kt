package be.misafen.library.core.files

import kotlinx.serialization.json.Json

/**
 * The JSON format of everything the library stores on disk (caches, saved articles, user data).
 */
object JsonByteSerializer {
    // Stored entries outlive app versions, so fields a newer or older class lacks are skipped.
    val json = Json { ignoreUnknownKeys = true }
}
