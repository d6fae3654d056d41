/*
 * Parses JSON placement configs into entities and stores them by key in memory, so
 * getMarketingPlacement returns null until addConfig has stored something for that key.
 */
package be.misafen.library.editorial.marketing

import be.misafen.library.core.network.JsonSerializer
import kotlinx.serialization.SerializationException

class MarketingManager {

	private val placements = mutableMapOf<String, MarketingPlacement?>()

	fun addConfig(key: String, value: String) {
		if (key.isNotBlank() && value.isNotBlank()) {
			try {
				// Blank input, a SerializationException or a null from toEntity leaves any earlier
				// placement for this key unchanged.
				val placementDTO = JsonSerializer.json.decodeFromString<MarketingPlacementDTO>(value)
				val placement = placementDTO.toEntity()
				placement?.let {
					placements[key] = placement
				}
			} catch (e: SerializationException) {
				// Nothing to do
			}
		}
	}

	fun getMarketingPlacement(key: String) = placements[key]
}
