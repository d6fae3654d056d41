/*
 * Holds the serialized access data and maps it to the Accesses entity, keeping only the services
 * marked as granted.
 */
package be.misafen.library.user.rest.sso.dto

import be.misafen.library.core.access.entity.Service
import be.misafen.library.user.entity.Accesses
import kotlinx.serialization.Serializable

/**
 * Each field has a default, so missing JSON fields decode to empty or zero values.
 */
@Serializable
data class AccessesDTO(
    val accessList: Map<String, Boolean> = emptyMap(),
    val availableFreemium: Int = 0,
    val availableRWFreemium: Int = 0,
    val isFreemium: Boolean = false
) {
    /**
     * Keys with false are dropped, so {"a":true,"b":false} gives only Service("a").
     */
    fun toEntity() = Accesses(
        accessList.entries.mapNotNull { if (it.value) Service(it.key) else null },
        availableFreemium,
        availableRWFreemium,
        isFreemium
    )
}
