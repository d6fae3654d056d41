/*
 * Each field defaults to an empty string, so kotlinx decoding accepts input that omits any of
 * them.
 */
package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

@Serializable
class Destination(
    val url: String = "",
    val code: String = "",
    val name: String = "",
    val layout: String = "",
)
