package be.misafen.library.user.entity

import kotlinx.serialization.Serializable

/**
 * Read from the purchase_conf asset: the store that bills the purchases, and the products the app
 * offers, each by its store SKU.
 */
@Serializable
data class PurchaseConfig(
    val store: String,
    val products: List<Product> = emptyList()
) {
    @Serializable
    data class Product(
        val skuStore: String
    )
}
