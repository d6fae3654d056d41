package be.misafen.library.editorial.ads

import kotlinx.serialization.Serializable

/**
 * An ad placement as ads_conf describes it.
 */
@Serializable
data class Ad(
    override val page: String,
    override val position: String,
    override var positionIndex: Int = 0,
    override var context: String? = null,
    override var contentUrl: String? = null,
) : AdPlacement
