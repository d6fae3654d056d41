/*
 * Groups a purchase product with its type and price string; the page, transaction and cart ids may
 * be null.
 */
package be.misafen.library.user.entity

class ProductAnalytics(
    val product: PurchaseConfig.Product,
    val type: ProductType,
    val price: String,
    val fromPage: String?,
    val transactionId: String? = null,
    val cartId: String? = null
)
