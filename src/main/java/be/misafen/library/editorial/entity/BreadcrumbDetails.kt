package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * One level of an article's breadcrumb: the section id and its name.
 */
@Serializable
data class BreadcrumbDetails(
    val id: String = "",
    val name: String = "",
)
