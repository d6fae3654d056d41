/*
 * Holds one purchase: its ID, configured product, price and a raw data string.
 */
package be.misafen.library.user.entity

class Purchase(
    val id: String,
    val product: PurchaseConfig.Product,
    val price: Double,
    val data: String,
)
