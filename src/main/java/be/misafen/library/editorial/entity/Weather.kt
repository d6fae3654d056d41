package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * The weather of one day: label (the day), icon URL, and temperatures in degrees.
 */
@Serializable
data class Weather(
    val label: String = "",
    val icon: String = "",
    val temperature: Int = 0,
    val temperatureMin: Int = 0,
    val temperatureMax: Int = 0,
)
