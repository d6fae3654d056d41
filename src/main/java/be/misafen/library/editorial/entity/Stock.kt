/*
 * Stock data is decoded straight from JSON; DPIRestManager.loadStock rejects a stock with no
 * values.
 */
package be.misafen.library.editorial.entity

import kotlinx.serialization.Serializable

/**
 * Stock market values: one line per index.
 */
@Serializable
data class Stock(
    val title: String = "",
    val values: List<Value> = emptyList(),
) {
    /**
     * Values and variations stay strings, unparsed.
     */
    @Serializable
    data class Value(
        val name: String = "",
        val value: String = "",
        val variation: String = "",
    )
}
