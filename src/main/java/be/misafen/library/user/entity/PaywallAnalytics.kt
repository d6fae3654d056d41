/*
 * Plain class rather than a data class, so instances compare by reference; it holds three required
 * paywall strings.
 */
package be.misafen.library.user.entity

class PaywallAnalytics(
    val version: String,
    val fromPage: String,
    val title: String
)
