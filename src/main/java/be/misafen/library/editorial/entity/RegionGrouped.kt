package be.misafen.library.editorial.entity

/**
 * The regions of one edition.
 */
data class RegionGrouped(
    val edition: String,
    val regions: List<Region>,
)
