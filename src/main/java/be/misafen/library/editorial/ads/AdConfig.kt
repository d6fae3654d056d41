package be.misafen.library.editorial.ads

import kotlinx.serialization.Serializable

/**
 * The ads configuration, from ads_conf:
 * - ads: the named placements (for example "interstitial", "detail_infeed");
 * - fixedAds: ads put in every section at their positionIndex;
 * - repeatedAds: ads put in turn every repeatCycle items;
 * - wallyTagUrl: the service that gives the ad server ids of a placement.
 */
@Serializable
data class AdConfig(
    val ads: Map<String, Ad> = emptyMap(),
    val fixedAds: List<Ad> = emptyList(),
    val repeatedAds: List<Ad> = emptyList(),
    val repeatCycle: Int = 0,
    val wallyTagUrl: String = "",
)
