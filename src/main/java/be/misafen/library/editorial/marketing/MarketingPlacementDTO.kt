/*
 * Turns a decoded marketing placement payload into MarketingPlacement domain objects. Every
 * property has a default, so kotlinx.serialization can decode a payload with any of these keys
 * missing. Required fields are enforced later, in the toEntity conversions. The outer toEntity
 * calls the nested toEntity functions for start, premium and the button theme. A missing required
 * field at an inner level nulls out only that block, while a missing title nulls out the whole
 * placement.
 */
package be.misafen.library.editorial.marketing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the payload's snake_case keys onto these properties. Properties without it, such
 * as visible, cta and benefits, are read from keys spelled exactly like the property name.
 */
@Serializable
internal data class MarketingPlacementDTO(
    val visible: Boolean = false,

    val title: String? = null,
    val description: String? = null,
    val cta: String? = null,
    val logo: String? = null,
    val image: String? = null,
    @SerialName("image_background")
    val imageBackground: String? = null,
    @SerialName("color_title")
    val colorTitle: String? = null,
    @SerialName("color_description")
    val colorDescription: String? = null,
    @SerialName("color_background")
    val colorBackground: String? = null,
    @SerialName("color_cta")
    val colorCta: String? = null,
    @SerialName("color_cta_background")
    val colorCtaBackground: String? = null,
    @SerialName("color_benefits_title")
    val colorBenefitsTitle: String? = null,
    @SerialName("color_benefits")
    val colorBenefits: String? = null,
    @SerialName("url_cta")
    val urlCta: String? = null,
    @SerialName("benefits_title")
    val benefitsTitle: String? = null,
    val benefits: List<String>? = null,
    val start: SubscriptionDTO? = null,
    val premium: SubscriptionDTO? = null,
    @SerialName("formula_choice_button_theme")
    val formulaChoiceButtonTheme: FormulaChoiceButtonThemeDTO? = null,
    @SerialName("restricted_article_text")
    val restrictedArticleText: String? = null,
    @SerialName("restricted_article_text_color")
    val restrictedArticleTextColor: String? = null,
    @SerialName("border_color")
    val borderColor: String? = null,
) {

    /**
     * Only this class's tagTitle carries a SerialName. Its benefitsTitle is read from the literal
     * key benefitsTitle, not from the snake_case benefits_title used by the outer class.
     */
    @Serializable
    internal data class SubscriptionDTO(
        val conditions: String? = null,
        val month: SubscriptionDurationDTO? = null,
        val year: SubscriptionDurationDTO? = null,

        val name: String? = null,
        val promo: String? = null,
        val benefitsTitle: String? = null,
        val benefits: List<String>? = null,
        @SerialName("tag_title")
        val tagTitle: String? = null,
    ) {

        /**
         * Each `?: return null` leaves the function before the constructor runs, so the result is
         * null if conditions, month or year is absent. It is also null when month or year is
         * present but has no cta. Example: conditions "x", month with cta "a", and year as an
         * empty object give year.toEntity() null, so the whole subscription is null.
         */
        fun toEntity(): MarketingPlacement.Subscription? {
            return MarketingPlacement.Subscription(
                conditions = conditions ?: return null,
                month = month?.toEntity() ?: return null,
                year = year?.toEntity() ?: return null,
                name = name,
                promo = promo,
                benefitsTitle = benefitsTitle,
                benefits = benefits,
                tagTitle = tagTitle,
            )
        }
    }

    /**
     * previousCta has no SerialName, so it is read from the key previousCta as written.
     */
    @Serializable
    internal data class SubscriptionDurationDTO(
        val cta: String? = null,
        val previousCta: String? = null,
        val description: String? = null,
    ) {

        /**
         * cta is the only field required here. An empty duration object decodes with every field
         * null, and this conversion then returns null, which in turn drops the enclosing
         * subscription.
         */
        fun toEntity(): MarketingPlacement.SubscriptionDuration? {
            return MarketingPlacement.SubscriptionDuration(
                cta = cta ?: return null,
                previousCta = previousCta,
                description = description,
            )
        }
    }

    /**
     * All eight colors are optional, both when decoding and when converting.
     */
    @Serializable
    internal data class FormulaChoiceButtonThemeDTO(
        @SerialName("title_selected_color")
        val titleSelectedColor: String? = null,
        @SerialName("title_unselected_color")
        val titleUnselectedColor: String? = null,
        @SerialName("background_selected_color")
        val backgroundSelectedColor: String? = null,
        @SerialName("background_unselected_color")
        val backgroundUnselectedColor: String? = null,
        @SerialName("border_selected_color")
        val borderSelectedColor: String? = null,
        @SerialName("border_unselected_color")
        val borderUnselectedColor: String? = null,
        @SerialName("tag_title_color")
        val tagTitleColor: String? = null,
        @SerialName("tag_background_color")
        val tagBackgroundColor: String? = null,
    ) {

        /**
         * This conversion has no required fields and never returns null. A theme object present in
         * the payload always yields a theme, even if every color in it is null.
         */
        fun toEntity() = MarketingPlacement.FormulaChoiceButtonTheme(
            titleSelectedColor = titleSelectedColor,
            titleUnselectedColor = titleUnselectedColor,
            backgroundSelectedColor = backgroundSelectedColor,
            backgroundUnselectedColor = backgroundUnselectedColor,
            borderSelectedColor = borderSelectedColor,
            borderUnselectedColor = borderUnselectedColor,
            tagTitleColor = tagTitleColor,
            tagBackgroundColor = tagBackgroundColor,
        )
    }

    /**
     * Returns null when title is missing, even if visible is true, so the whole placement is
     * dropped. A start or premium block that fails to convert becomes null without dropping the
     * placement.
     */
    fun toEntity(): MarketingPlacement? {
        // Every field other than title and the three nested blocks is copied as is, including
        // null. Because visible defaults to false, a payload without that key converts to a
        // placement with visible false, as long as title is set.
        return MarketingPlacement(
            visible = visible,
            title = title ?: return null,
            description = description,
            cta = cta,
            logo = logo,
            image = image,
            imageBackground = imageBackground,
            colorTitle = colorTitle,
            colorDescription = colorDescription,
            colorBackground = colorBackground,
            colorCta = colorCta,
            colorCtaBackground = colorCtaBackground,
            colorBenefitsTitle = colorBenefitsTitle,
            colorBenefits = colorBenefits,
            urlCta = urlCta,
            benefitsTitle = benefitsTitle,
            benefits = benefits,
            start = start?.toEntity(),
            premium = premium?.toEntity(),
            formulaChoiceButtonTheme = formulaChoiceButtonTheme?.toEntity(),
            restrictedArticleText = restrictedArticleText,
            restrictedArticleTextColor = restrictedArticleTextColor,
            borderColor = borderColor,
        )
    }

}
