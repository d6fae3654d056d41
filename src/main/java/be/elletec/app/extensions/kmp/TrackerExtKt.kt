/*
 * Turns user actions into analytics calls on Tracker, one extension function per action. Each
 * function calls track with an event key and the event's details. The key is a PianoEvent or
 * FirebaseEvent constant or a literal string. The details come from the giveMeTracking helpers,
 * from an inline map, or from the Article passed through.
 */
package be.elletec.app.extensions.kmp

import be.misafen.library.editorial.analytics.FirebaseEvent
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Article
import be.elletec.app.helper.giveMeTrackingClickEpisodeInputs
import be.elletec.app.helper.giveMeTrackingClickMostReadArticleInputs
import be.elletec.app.helper.giveMeTrackingClickPodcastInputs
import be.elletec.app.helper.giveMeTrackingClickSectionPodcastInputs
import be.elletec.app.helper.giveMeTrackingClickTopicsMenuInputs
import be.elletec.app.logic.analytic.Tracker

fun Tracker.trackOnHorizontalMenuClicked(targetSectionName: String, previousSectionName: String?) {
    this.track(
        key = PianoEvent.CLICK_TOPICS_BAR,
        giveMeTrackingClickTopicsMenuInputs(targetSectionName, previousSectionName ?: "Une")
    )
}

fun Tracker.trackOnMostReadArticleClicked(article: Article, pageName: String, articlePosition: Int) {
    this.track(
        key = PianoEvent.CLICK_MOST_READ_WIDGET,
        article,
        giveMeTrackingClickMostReadArticleInputs(pageName, articlePosition)
    )
}

fun Tracker.trackOnSectionPodcastClicked(sectionPodcast: String) {
    this.track(
        key = PianoEvent.CLICK_SECTION_PODCAST,
        giveMeTrackingClickSectionPodcastInputs(sectionPodcast)
    )
}

fun Tracker.trackOnPodcastItemClicked(sectionPodcast: String, podcastName: String) {
    this.track(
        key = PianoEvent.CLICK_PODCAST_ITEM,
        giveMeTrackingClickPodcastInputs(sectionPodcast, podcastName)
    )
}

fun Tracker.trackOnEpisodePlayed(episodeName: String, sectionPodcast: String) {
    this.track(
        key = PianoEvent.CLICK_EPISODE_ITEM_PLAY,
        giveMeTrackingClickEpisodeInputs(sectionPodcast, episodeName)
    )
}

fun Tracker.trackOnEpisodePaused(episodeName: String, sectionPodcast: String) {
    this.track(
        key = PianoEvent.CLICK_EPISODE_ITEM_PAUSE,
        giveMeTrackingClickEpisodeInputs(sectionPodcast, episodeName)
    )
}

fun Tracker.trackOnEpisodeClosed(episodeName: String, sectionPodcast: String) {
    this.track(
        key = PianoEvent.CLICK_EPISODE_ITEM_CLOSE,
        giveMeTrackingClickEpisodeInputs(sectionPodcast, episodeName)
    )
}

/**
 *   Article list inside a section
 **/
fun Tracker.trackOnSeeMoreButtonClicked(buttonText: String, sectionName: String) {
    // The see-more, tab-bar and lateral-menu functions share the "clickMenuNav" key. The fixed
    // "menuSection" value tells them apart.
    this.track(
        key = "clickMenuNav",
        value = mutableMapOf<String, String>().apply {
            put("menuSection", "plus d'articles")
            put("menuText", buttonText)
            // Only this menu event also sends a category, taken from the section the list belongs
            // to.
            put("menuCategory", sectionName)
        }
    )
}

/*
 *   Context menu of an article
 **/
fun Tracker.trackOnArticleSaved(article: Article) {
    // Only the Article is passed, with no extra map of details.
    this.track(FirebaseEvent.ARTICLE_SAVE, article)
}

/**
 * Bottom tab-bar
 **/
fun Tracker.trackOnTabBarItemClicked(menuItemTitle: String) {
    this.track(
        key = "clickMenuNav",
        value = mutableMapOf<String, String>().apply {
            put("menuSection", "menu tab bar")
            put("menuText", menuItemTitle)
        }
    )
}

/*
 * Lateral menu of a section
 **/
fun Tracker.trackOnVerticalMenuItemClicked(sectionName: String) {
    this.track(
        key = "clickMenuNav",
        value = mutableMapOf<String, String>().apply {
            put("menuSection", "menu latéral")
            put("menuText", sectionName)
        }
    )
}

fun Tracker.trackOpenArticle(article: Article, sectionName: String) {
    this.track(
        key = "clicArticle",
        value = mutableMapOf<String, String>().apply {
            // The article's breadcrumb is sent as its category; the section comes from the caller,
            // not from the article.
            put("articleCategory", article.breadcrumb)
            put("articleTitle", article.title)
            put("articleSection", sectionName)
            // Sent as "0" when the article is free to access, otherwise "1".
            put("articleReserved", "${if (article.freeAccess) 0 else 1}")
        }
    )
}
