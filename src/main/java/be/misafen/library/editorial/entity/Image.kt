package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * An image with its crops by crop key (see CropKeys). A size without its own crop falls back to
 * the next larger one, then to url.
 */
@Serializable
data class Image(
    val url: String = "",
    val caption: String = "",
    val credit: String = "",
    val crops: Map<String, String> = emptyMap(),
) {
    val largeUrl: String
        get() = crops[KEY_LARGE] ?: url

    val mediumUrl: String
        get() = crops[KEY_MEDIUM] ?: largeUrl

    val smallUrl: String
        get() = crops[KEY_SMALL] ?: mediumUrl
}
