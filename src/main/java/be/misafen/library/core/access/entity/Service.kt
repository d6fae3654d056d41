/*
 * Serializable service name, constructible only inside this module because the constructor is
 * internal.
 */
package be.misafen.library.core.access.entity

import kotlinx.serialization.Serializable

@Serializable
data class Service internal constructor(
    val name: String
)
