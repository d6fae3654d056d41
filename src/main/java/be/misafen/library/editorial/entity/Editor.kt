package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * One block of an article's editor content: its kind and its value.
 */
@Serializable
data class Editor(
    val type: String = "",
    val value: String = "",
)
