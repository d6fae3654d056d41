/*
 * Serializable holder for an optional thematique; a missing field decodes to null.
 */
package be.misafen.library.user.entity

import kotlinx.serialization.Serializable

@Serializable
data class FreeData(
    val thematique: String? = null
)
