/*
 * Models a marketing placement decoded with kotlinx.serialization: display texts, color strings, a
 * CTA link, benefits, and up to two offer tiers (start and premium), each with month and year
 * terms. Nested types map to nested objects, and any property without a default must appear in the
 * input or decoding fails.
 */
package be.misafen.library.editorial.marketing

import kotlinx.serialization.Serializable

/**
 * Omitting visible yields a hidden placement; title is the only field required at this level.
 */
@Serializable
data class MarketingPlacement(
    val visible: Boolean = false,
    val title: String,
    val description: String? = null,
    val cta: String? = null,
    val logo: String? = null,
    val image: String? = null,
    val imageBackground: String? = null,
    val colorTitle: String? = null,
    val colorDescription: String? = null,
    val colorBackground: String? = null,
    val colorCta: String? = null,
    val colorCtaBackground: String? = null,
    val colorBenefitsTitle: String? = null,
    val colorBenefits: String? = null,
    val urlCta: String? = null,
    val benefitsTitle: String? = null,
    val benefits: List<String>? = null,
    val start: Subscription? = null,
    val premium: Subscription? = null,
    val offerVersion: String? = null,
    val formulaChoiceButtonTheme: FormulaChoiceButtonTheme? = null,
    val restrictedArticleText: String? = null,
    val restrictedArticleTextColor: String? = null,
    val borderColor: String? = null
) {
    /**
     * One offer tier, used for both start and premium; conditions, month and year are required
     * whenever a tier is present.
     */
    @Serializable
    data class Subscription(
        val conditions: String,
        val month: SubscriptionDuration,
        val year: SubscriptionDuration,
        val name: String? = null,
        val promo: String? = null,
        val benefitsTitle: String? = null,
        val benefits: List<String>? = null,
        val tagTitle: String? = null
    )

    /**
     * Selected and unselected color pairs for the offer choice button; every field is optional.
     */
    @Serializable
    data class FormulaChoiceButtonTheme(
        val titleSelectedColor: String? = null,
        val titleUnselectedColor: String? = null,
        val backgroundSelectedColor: String? = null,
        val backgroundUnselectedColor: String? = null,
        val borderSelectedColor: String? = null,
        val borderUnselectedColor: String? = null,
        val tagTitleColor: String? = null,
        val tagBackgroundColor: String? = null

    )

    /**
     * Texts for one billing period; only cta is required.
     */
    @Serializable
    data class SubscriptionDuration(
        val cta: String,
        val previousCta: String? = null,
        val description: String? = null
    )
}
