/*
 * Turns editorial analytics events into key/value parameters for a shared analytics mediator. The
 * constructor registers the instance with the mediator. handle decides whether an event belongs to
 * this consumer. parameters then fills the caller's map from positional input objects: first with
 * event-specific content, then with a share channel or link type. Article and section events hand
 * off to private helpers. The user-properties event reads the preferred region from
 * RegionsManager, and the save event asks ArticlesStorageManager whether the article is stored.
 */
package be.misafen.library.editorial.analytics

import be.misafen.library.core.analytics.AnalyticsConsumer
import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.core.analytics.FirebaseEvent as BasicFirebaseEvent
import be.misafen.library.core.network.URLUtils
import be.misafen.library.editorial.ArticlesStorageManager
import be.misafen.library.editorial.RegionsManager
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.PushList
import be.misafen.library.editorial.entity.Region
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.urls.EditorialUrlsConsumer

class EditorialAnalyticsConsumer(
    analyticsMediator: AnalyticsMediator,
    private val regionsManager: RegionsManager,
    private val articlesStorageManager: ArticlesStorageManager
) : AnalyticsConsumer {
    /**
     * Registration runs inside the constructor, so the mediator holds this instance before any
     * other initialisation that a subclass might add.
     */
    init {
        // Register this analytics consumer
        analyticsMediator.add(this)
    }

    /**
     * Keys this consumer writes into the parameter map, alongside the literal "path" and "title"
     * keys used below.
     */
    companion object {
        const val URL = "url"
        const val SHARED_VIA = "shared_via"
        const val FORTITLE = "fortitle"
        const val CONTENT_GROUPING_1 = "contentGroupingLevel1"
        const val NOTIFICATION_NAME = "notification_name"
        const val NOTIFICATION_ACTIVE = "notification_active"
        const val NODE_ID = "node_id"
        const val COMMUNE_NAME = "commune"
        const val BREADCRUMB = "breadcrumb"
        const val RESTRICTED_ACCESS = "restricted_access"
        const val SENSITIVE = "sensitive"
        const val PACKAGE_TYPE = "package_type"
        const val PAGE = "page"
        const val ARTICLE_SAVE_STATE = "article_save_state"
        const val EDITION_FROM = "edition_from"
        const val EDITION_TO = "edition_to"
        const val LINK_TYPE = "link_type"
        const val MAINDESTID = "maindestid"
        const val MEDIA_ENRICHMENT = "media_enrichment"
        const val NUMBER_OF_PARAGRAPHS = "number_of_paragraphs"
        const val PREFERRED_EDITION = "preferred_edition"
        const val READING_TIME = "reading_time"
        const val TAXONOMY_ID = "taxonomy_id"
    }

    /**
     * Returns true only for the listed events and builds a fresh list on each call;
     * USER_PROPERTIES is the only accepted constant that comes from the core event enum rather
     * than the editorial one.
     */
    override fun handle(event: EventInterface) = event in listOf(
        FirebaseEvent.ARTICLE,
        FirebaseEvent.ARTICLE_END,
        FirebaseEvent.ARTICLE_SAVE,
        FirebaseEvent.ARTICLE_SHARE_FACEBOOK,
        FirebaseEvent.ARTICLE_SHARE_TWITTER,
        FirebaseEvent.ARTICLE_SHARE_WHATSAPP,
        FirebaseEvent.ARTICLE_SHARE_NATIVE,
        FirebaseEvent.ARTICLE_LINKS_LIST,
        FirebaseEvent.ARTICLE_LINKS_LINKED_ARTICLE,
        FirebaseEvent.ARTICLE_LINKS_TAG,
        FirebaseEvent.ARTICLE_LINKS_BODY,
        FirebaseEvent.SECTION,
        FirebaseEvent.FAVORITES,
        FirebaseEvent.NOTIFICATIONS,
        FirebaseEvent.NOTIFICATION_SETTINGS,
        FirebaseEvent.SEARCH,
        FirebaseEvent.SEARCH_QUERY,
        FirebaseEvent.COMMUNE,
        FirebaseEvent.COMMUNE_PICKER,
        FirebaseEvent.CLUB,
        FirebaseEvent.CLUB_PICKER,
        FirebaseEvent.EDITION_PICK,
        FirebaseEvent.EDITION_CONTEXT_CHANGE,
        BasicFirebaseEvent.USER_PROPERTIES
    )

    /**
     * Mutates and returns the same map it receives. Input is positional, and an entry that is
     * missing or of the wrong type is skipped without error, so an event can end up with only its
     * static title or only its link type. Events outside both if-chains get the map back
     * unchanged.
     */
    override fun parameters(
        event: EventInterface,
        parameters: MutableMap<String, Any>,
        input: List<Any?>?
    ): MutableMap<String, Any> {
        if (event == BasicFirebaseEvent.USER_PROPERTIES) {
            // No preferred region, or a region without a name, leaves the map untouched.
            regionsManager.getPreferredRegion()?.name?.also { editionName ->
                parameters[PREFERRED_EDITION] = editionName
            }
        } else if (event == FirebaseEvent.FAVORITES) {
            parameters["path"] = "/favoris"
            parameters["title"] = "Articles Favoris"
        } else if (event == FirebaseEvent.NOTIFICATIONS) {
            parameters["path"] = "/notifications"
            parameters["title"] = "Notifications"
        } else if (event == FirebaseEvent.SEARCH) {
            parameters["path"] = "/archives/recherche"
            parameters["title"] = "Recherche"
        } else if (event == FirebaseEvent.SEARCH_QUERY) {
            // For the word "budget" the path becomes "/archives/recherche?word=budget". The title
            // is set even when no word is given.
            input?.getOrNull(0)?.let { it as? String }?.also { word ->
                parameters["path"] = "/archives/recherche?word=${word}"
            }
            parameters["title"] = "Recherche"
        } else if (event == FirebaseEvent.NOTIFICATION_SETTINGS) {
            input?.getOrNull(0)?.let { it as? PushList }?.also { list ->
                parameters[NOTIFICATION_NAME] = list.analyticsId
                // Subscription state is stored as the string "true" or "false".
                parameters[NOTIFICATION_ACTIVE] = list.subscribed.toString()
            }
        } else if (event == FirebaseEvent.COMMUNE) {
            parameters["title"] = "Ma Commune"
            input?.getOrNull(0)?.let { it as? Section }?.also { commune ->
                parameters[COMMUNE_NAME] = commune.name
            }
        } else if (event == FirebaseEvent.COMMUNE_PICKER) {
            parameters["title"] = "Choisir ma commune"
        } else if (event == FirebaseEvent.CLUB) {
            parameters["title"] = "Mon Club de Foot"
            // The club name is written under the same commune key that the COMMUNE event uses.
            input?.getOrNull(0)?.let { it as? Section }?.also { club ->
                parameters[COMMUNE_NAME] = club.name
            }
        } else if (event == FirebaseEvent.CLUB_PICKER) {
            parameters["title"] = "Choisir mon Club de Foot"
        } else if (event == FirebaseEvent.ARTICLE_LINKS_LIST || event == FirebaseEvent.ARTICLE_LINKS_BODY) {
            (input?.getOrNull(0) as? String)?.also { url ->
                (EditorialUrlsConsumer.ArticleId().scan(url)?.id)?.also { nodeId ->
                    parameters[NODE_ID] = nodeId
                } ?: run {
                    // Runs only when the URL does not yield an article id, so each link event
                    // carries either NODE_ID or URL, never both.
                    parameters[URL] = url
                }
            }
        } else if (event == FirebaseEvent.ARTICLE_LINKS_TAG) {
            input?.getOrNull(0)?.let { it as? String }?.also { tag ->
                parameters[TAXONOMY_ID] = tag
            }
        } else if (event == FirebaseEvent.ARTICLE_SHARE_FACEBOOK
            || event == FirebaseEvent.ARTICLE_SHARE_TWITTER
            || event == FirebaseEvent.ARTICLE_SHARE_WHATSAPP
            || event == FirebaseEvent.ARTICLE_SHARE_NATIVE
            || event == FirebaseEvent.ARTICLE_LINKS_LINKED_ARTICLE
            || event == FirebaseEvent.ARTICLE_SAVE
            || event == FirebaseEvent.ARTICLE_END
            || event == FirebaseEvent.ARTICLE
        ) {
            // Article events need an Article at index 0; without one, only the share channel or
            // link type from the second chain is added.
            input?.getOrNull(0)?.let { it as? Article }?.also { article ->
                articleParameters(event, parameters, article)
            }
        } else if (event == FirebaseEvent.SECTION) {
            input?.also {
                // The whole input list is passed on because section data is spread over several
                // positions.
                sectionParameters(parameters, it)
            }
        } else if (event == FirebaseEvent.EDITION_CONTEXT_CHANGE || event == FirebaseEvent.EDITION_PICK) {
            input?.also {
                // Non-Region entries are ignored, so [null, A, "x", B] records A as the source
                // edition and B as the target. Any count other than exactly two writes nothing.
                val regions = it.filterIsInstance<Region>()
                if (regions.size == 2) {
                    parameters[EDITION_FROM] = regions.first().name
                    parameters[EDITION_TO] = regions.last().name
                }
            }
        }

        // Applied after the first chain, so a list-link event gets both its node id or URL and a
        // link type.
        if (event == FirebaseEvent.ARTICLE_SHARE_FACEBOOK) {
            parameters[SHARED_VIA] = "facebook"
        } else if (event == FirebaseEvent.ARTICLE_SHARE_TWITTER) {
            parameters[SHARED_VIA] = "twitter"
        } else if (event == FirebaseEvent.ARTICLE_SHARE_WHATSAPP) {
            parameters[SHARED_VIA] = "whatsapp"
        } else if (event == FirebaseEvent.ARTICLE_SHARE_NATIVE) {
            parameters[SHARED_VIA] = "native"
        } else if (event == FirebaseEvent.ARTICLE_LINKS_LIST) {
            parameters[LINK_TYPE] = "link_list"
        } else if (event == FirebaseEvent.ARTICLE_LINKS_LINKED_ARTICLE) {
            parameters[LINK_TYPE] = "linked_article"
        } else if (event == FirebaseEvent.ARTICLE_LINKS_TAG) {
            parameters[LINK_TYPE] = "tag"
        } else if (event == FirebaseEvent.ARTICLE_LINKS_BODY) {
            parameters[LINK_TYPE] = "body"
        }

        return parameters
    }

    private fun articleParameters(
        event: EventInterface,
        parameters: MutableMap<String, Any>,
        article: Article,
    ) {
        // Every article event carries the node id, including save events, which skip the rest.
        parameters[NODE_ID] = article.id

        if (event == FirebaseEvent.ARTICLE_SAVE) {
            // Records whether the article is stored at the moment the event is logged, as "true"
            // or "false".
            parameters[ARTICLE_SAVE_STATE] = articlesStorageManager.contains(article).toString()
        } else {
            // Text values are cut to AnalyticsConsumer.MAX_SIZE characters, while mainDestination
            // and packageType are stored uncut.
            parameters["path"] = URLUtils.relativePath(article.url).take(AnalyticsConsumer.MAX_SIZE)
            parameters["title"] = article.title.take(AnalyticsConsumer.MAX_SIZE)
            parameters[FORTITLE] = article.foretitle.take(AnalyticsConsumer.MAX_SIZE)
            parameters[CONTENT_GROUPING_1] = article.mainDestination
            parameters[BREADCRUMB] = article.breadcrumb.take(AnalyticsConsumer.MAX_SIZE)
            // Inverts freeAccess, so a free article reports "false".
            parameters[RESTRICTED_ACCESS] = (!article.freeAccess).toString()
            parameters[SENSITIVE] = article.isSensitive.toString()
            parameters[PACKAGE_TYPE] = article.packageType

            // Same value as CONTENT_GROUPING_1, written under a second key.
            parameters[MAINDESTID] = article.mainDestination
            if (article.mediaEnrichments.isNotEmpty()) {
                // Uses the default ", " separator with lowercased names, so enrichments named A
                // and B give "a, b". When the list is empty the key is left out entirely.
                parameters[MEDIA_ENRICHMENT] =
                    article.mediaEnrichments.joinToString { it.name.lowercase() }
            }
            // Nullable metrics are omitted when absent and otherwise stored as their own type, not
            // as strings.
            article.readingTime?.also {
                parameters[READING_TIME] = it
            }
            article.numberOfParagraphs?.also {
                parameters[NUMBER_OF_PARAGRAPHS] = it
            }
        }
    }

    /**
     * Expects the Section at index 0, SectionDetails at index 1 and the page number at index 2.
     * Each position is optional and checked on its own.
     */
    private fun sectionParameters(
        parameters: MutableMap<String, Any>,
        input: List<Any?>
    ) {
        input.getOrNull(0)?.let { it as? Section }?.also { section ->
            parameters["path"] = URLUtils.relativePath(section.url).take(AnalyticsConsumer.MAX_SIZE)
        }
        input.getOrNull(1)?.let { it as? SectionDetails }?.also { details ->
            parameters["title"] = details.title.take(AnalyticsConsumer.MAX_SIZE)
            // The details id serves as the content grouping here, whereas articles use their main
            // destination.
            parameters[CONTENT_GROUPING_1] = details.id
            parameters[BREADCRUMB] = details.breadcrumb.take(AnalyticsConsumer.MAX_SIZE)
        }
        // The page is stored as a string, so page 3 becomes "3".
        input.getOrNull(2)?.let { it as? Int }?.also { page ->
            parameters[PAGE] = page.toString()
        }
    }
}
