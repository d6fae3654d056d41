/*
 * Defines the Airship analytics events as enum constants, each with a fixed event name and, for
 * the feature-usage ones, the "used_feature" group. FACET_CUSTOM alone builds its name when read,
 * from a suffix set through setCustom, so that call must come before the name is read.
 */
package be.misafen.library.editorial.analytics

import be.misafen.library.core.analytics.AirshipEventInterface

enum class AirshipEvent(
    override val eventName: String,
    override val group: String? = null,
    var custom: String = ""
) : AirshipEventInterface {
    ATTRIBUTE_COUNT_READ_ARTICLE("count_read_articles"),
    SETTINGS("settings", "used_feature"),
    FAQ("faq", "used_feature"),
    REMARKS("remarks", "used_feature"),
    FACET_SUDINFO("facet_sudinfo", "used_feature"),
    FILINFO_SUDINFO("filinfo_sudinfo", "used_feature"),
    FACET_REGION("facet_region", "used_feature"),
    FILINFO_REGION("filinfo_region", "used_feature"),
    MA_COMMUNE("ma_commune", "used_feature"),
    FACET_SPORTS("facet_sports", "used_feature"),
    SPORT_REGIONAL("sport_regional", "used_feature"),
    FACET_VIDEOS("facet_videos", "used_feature"),
    FACET_NEWSPAPER("facet_newspaper", "used_feature"),
    FACET_MAX("facet_max", "used_feature"),
    FACET_JEUX("facet_jeux", "used_feature"),
    FACET_SERVICES("facet_services", "used_feature"),
    // Event name is built from the "facet_" prefix and the custom suffix
    FACET_CUSTOM("facet_", "used_feature") {
        // For example, after setCustom("meteo") this returns "facet_meteo".
        override val eventName: String
            get() = super.eventName + custom
    },
    ARTICLE("article"),
    VIDEO("video"),
    CONTENT_READ("content_read"),
    ARTICLE_SAVE("article_save");

    /**
     * Writes the suffix onto the single shared enum constant and returns it for chaining, so the
     * value stays for every later reader until the next call; only FACET_CUSTOM's eventName reads
     * it.
     */
    fun setCustom(customName: String): AirshipEvent {
        custom = customName
        return this
    }
}
