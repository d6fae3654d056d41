/*
 * Serializable pairing of a count with a period unit and duration; no field has a default, so
 * decoding needs all three.
 */
package be.misafen.library.user.entity

import kotlinx.serialization.Serializable

@Serializable
data class FreemiumConfig(
    val period: Period,
    val periodDuration: Int,
    val count: Int
) {
    @Serializable
    enum class Period {
        DAY,
        WEEK,
        MONTH
    }
}
