package be.misafen.library.user.entity

import be.misafen.library.core.access.entity.Service
import kotlinx.serialization.Serializable

/**
 * The services the SSO grants to this device or user, with the freemium counters.
 */
@Serializable
data class Accesses(
    val accessList: List<Service>,
    val availableFreemium: Int,
    val availableRWFreemium: Int,
    val isFreemium: Boolean
)
