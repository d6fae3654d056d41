/*
 * Gathers the parameter key names, plus one fixed value, used to build the parameter map sent to
 * Piano; because each member is a const, its string is inlined into the code that uses it.
 */
package be.misafen.library.core.analytics

/**
 * These are keys needed to send information to Piano.
 */
object PianoConsts {
    const val PAGE = "page"

    // Events for Piano.
    const val EVENT_LEVEL_1 = "event_level_1"
    const val EVENT_LEVEL_2 = "event_level_2"
    const val EVENT_LEVEL_3 = "event_level_3"
    const val EVENT_LEVEL_4 = "event_level_4"
    const val EVENT_LEVEL_5 = "event_level_5"

    // Values.
    const val PROPERTY_PAGE_CUSTOM_CAT1 = "page_customcat1"
    const val PROPERTY_PAGE_CUSTOM_CAT2 = "page_customcat2"
    const val PROPERTY_PAGE_CUSTOM_CAT3 = "page_customcat3"
    const val CLICK_CHAPTER_1 = "click_chapter1"
    const val CLICK_CHAPTER_2 = "click_chapter2"
    const val CLICK_CHAPTER_3 = "click_chapter3"
    const val SEARCH_TERM = "search_term"

    const val GTMTAG = "gtmtag"
    /**
     * Unlike its neighbours, this is a literal value to send rather than the name of a parameter
     * key.
     */
    const val GTMTAG_VALUE = "ATPV - AT Internet"
    const val TYPEABO = "typeabo"

    const val CLICK = "click"

    const val AV_CONTENT = "av_content"
    const val AV_CONTENT_TYPE = "av_content_type"
    const val AV_PLAYER = "av_player"
}
