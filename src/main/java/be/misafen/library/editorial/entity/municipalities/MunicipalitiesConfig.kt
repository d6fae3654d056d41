package be.misafen.library.editorial.entity.municipalities

import kotlinx.serialization.Serializable

/**
 * The municipalities offered for the region push notifications, from editorial_conf.
 */
@Serializable
data class MunicipalitiesConfig(
    val municipalities: List<Municipality> = emptyList(),
)
