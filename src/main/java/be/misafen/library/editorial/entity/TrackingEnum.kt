package be.misafen.library.editorial.entity

/**
 * Keys of the inputs the app passes with click events; key is the parameter name sent.
 */
enum class TrackingEnum(val key: String) {
    KEY_TAB_BAR_NAME("tab_bar_name"),
    KEY_LABEL("label"),
    KEY_PATH("path"),
    KEY_TARGET_PATH("target_path"),
    KEY_TITLE("title"),
    KEY_BOX_TYPE("box_type"),
    KEY_BLOC_NAME("bloc_name"),
    KEY_STATE("state"),
    KEY_SEARCH_TERM("search_term"),
    KEY_RECOMMENDATIONS("recommendations"),
}
