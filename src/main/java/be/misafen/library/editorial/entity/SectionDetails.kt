/*
 * Holds one editorial section's display text, link, its articles and optional image, result count,
 * custom colours and logo link, which default to null when absent.
 */
package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * When decoding with kotlinx.serialization, properties without defaults must be present in the
 * input.
 */
@Serializable
data class SectionDetails(
    val id: String,
    val breadcrumb: String,
    val context: String,
    val description: String,
    val title: String,
    val link: String,
    val imageUrl: String? = null,
    val totalResults: Int? = null,
    val customHexaColorPrimary: String? = null,
    val customHexaColorSecondary: String? = null,
    val customLogoLink: String? = null,
    val articles: List<Article>
)
