/*
 * Four product kinds, each combining start or premium with month or year.
 */
package be.misafen.library.user.entity

enum class ProductType {
    START_MONTH, START_YEAR, PREMIUM_MONTH, PREMIUM_YEAR
}
