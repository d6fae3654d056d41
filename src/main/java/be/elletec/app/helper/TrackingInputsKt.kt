/*
 * Builds the detail maps that analytics calls send with an event. Most builders key their values
 * by TrackingEnum. The most-read and podcast builders key theirs by plain strings, which the
 * Tracker extensions pass to track. Values are mostly strings, but some builders store a Boolean
 * or a list as is. mapOf keeps the entries in the order they are written.
 */
package be.elletec.app.helper

import be.misafen.library.editorial.entity.TrackingEnum

/* Live line menu */
fun giveMeTrackingClickLiveFilterInputs(tabBarName:String, label:String, path:String) : Map<TrackingEnum, Any> {
    return mapOf(
        TrackingEnum.KEY_TAB_BAR_NAME to tabBarName,
        TrackingEnum.KEY_LABEL to label,
        TrackingEnum.KEY_PATH to path
    )
}

fun giveMeTrackingClickRecommendationsChoiceInputs(
    label: String,
    themes: List<String>?
): Map<TrackingEnum, Any> {
    return mapOf(
        TrackingEnum.KEY_LABEL to label,
        TrackingEnum.KEY_RECOMMENDATIONS to themes.orEmpty()
    )
}

fun giveMeTrackingInputs(tabBarName:String, label:String, path: String, boxType:String) : Map<TrackingEnum, Any> {
    return mapOf(
        TrackingEnum.KEY_TAB_BAR_NAME to tabBarName,
        TrackingEnum.KEY_LABEL to label,
        TrackingEnum.KEY_BOX_TYPE to boxType,
        TrackingEnum.KEY_PATH to path
    )
}

/**
 * The current tab is sent under the same tab-bar key as the other builders.
 */
fun giveMeTrackingClickBoxVideoItemInputs(currentTab:String, targetPath:String, boxType:String, path: String) : Map<TrackingEnum, Any> {
    return mapOf(
        TrackingEnum.KEY_TAB_BAR_NAME to currentTab,
        TrackingEnum.KEY_TARGET_PATH to targetPath,
        TrackingEnum.KEY_BOX_TYPE to boxType,
        TrackingEnum.KEY_PATH to path
    )
}

fun giveMeTrackingClickBannerInputs(tabBarName:String, label:String, path: String, title: String) : Map<TrackingEnum, Any> {
    return mapOf(
        TrackingEnum.KEY_TAB_BAR_NAME to tabBarName,
        TrackingEnum.KEY_LABEL to label,
        TrackingEnum.KEY_TITLE to title,
        TrackingEnum.KEY_PATH to path
    )
}

/* For search press on search in the menu*/
fun giveMeTrackingSearchMenuInputs(word: String) : Map<TrackingEnum, Any> {
    // Only the search term is sent; the text-box variant below adds the path.
    return mapOf(
        TrackingEnum.KEY_SEARCH_TERM to word
    )
}

/* For enter in the search text box*/
fun giveMeTrackingSearchInputs(word: String, path: String) : Map<TrackingEnum, Any> {
    return mapOf(
        TrackingEnum.KEY_SEARCH_TERM to word,
        TrackingEnum.KEY_PATH to path
    )
}

/* Save and unsave an article */
fun giveMeTrackingSaveAndUnsaveArticleInputs(tabBarName:String, title:String, state: Boolean, path: String) : Map<TrackingEnum, Any> {
    // The save state is kept as a Boolean rather than turned into text.
    return mapOf(
        TrackingEnum.KEY_TAB_BAR_NAME to tabBarName,
        TrackingEnum.KEY_TITLE to title,
        TrackingEnum.KEY_STATE to state,
        TrackingEnum.KEY_PATH to path
    )
}

/* MenuBurger*/
fun giveMeTrackingClickMenuBurgerInputs(tabBarName:String, state: Boolean) : Map<TrackingEnum, Any> {
    return mapOf(
        TrackingEnum.KEY_TAB_BAR_NAME to tabBarName,
        TrackingEnum.KEY_STATE to state
    )
}

/* MyAccount & Notification*/
fun giveMeTrackingClickMyAccountItemInputs( label: String, path: String) : Map<TrackingEnum, Any> {
    return mapOf(
        TrackingEnum.KEY_LABEL to label,
        TrackingEnum.KEY_PATH to path
    )
}

fun giveMeTrackingClickNotificationItemInputs( label: String, state: Boolean, path: String) : Map<TrackingEnum, Any> {
    return mapOf(
        TrackingEnum.KEY_LABEL to label,
        TrackingEnum.KEY_STATE to state,
        TrackingEnum.KEY_PATH to path
    )
}

//----- Video ---- //
fun giveMeTrackingClickBlocFilterChoiceInputs(tabBarName:String, videoUrl: String, blocName: String, path: String) : Map<TrackingEnum, Any> {
    // The video URL is sent under the target-path key.
    return mapOf(
        TrackingEnum.KEY_TAB_BAR_NAME to tabBarName,
        TrackingEnum.KEY_TARGET_PATH to videoUrl,
        TrackingEnum.KEY_BLOC_NAME to blocName,
        TrackingEnum.KEY_PATH to path
    )
}


// Horizontal menu
fun giveMeTrackingClickTopicsMenuInputs(newSectionName: String, previousSectionName: String): Map<TrackingEnum, Any> {
    // For new "Sport" and previous "Une", this gives label "Sport", path "Une" and target path
    // "Une/Sport".
    return mapOf(
        TrackingEnum.KEY_LABEL to newSectionName,
        TrackingEnum.KEY_PATH to previousSectionName,
        TrackingEnum.KEY_TARGET_PATH to "$previousSectionName/$newSectionName"
    )
}


// Most read
fun giveMeTrackingClickMostReadArticleInputs(pageName: String, articlePosition: Int): Map<String, Any> {
    // The position is sent as text, so 3 becomes "3".
    return mapOf("pageName" to pageName, "articlePosition" to articlePosition.toString())
}


// Podcast
fun giveMeTrackingClickSectionPodcastInputs(sectionPodcast: String):Map<String,Any>{
    // The podcast builders all use the same "section" key, so their events can be grouped by
    // section.
    return mapOf( "section" to sectionPodcast )
}

fun giveMeTrackingClickPodcastInputs(sectionPodcast: String, podcastName: String):Map<String,Any>{
    return mapOf( "section" to sectionPodcast, "podcastName" to podcastName )
}

fun giveMeTrackingClickEpisodeInputs(sectionPodcast: String, episodeName: String):Map<String,Any>{
    // The section comes first here, and callers pass it in that order.
    return mapOf( "section" to sectionPodcast, "episodeName" to episodeName )
}
