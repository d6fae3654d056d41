/*
 * Serializable menu whose sections map to the "main" key; defcon is optional.
 */
package be.misafen.library.editorial.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Menu(
    @SerialName("main")
    val sections: List<Section>,
    val defcon: Int? = null,
)
