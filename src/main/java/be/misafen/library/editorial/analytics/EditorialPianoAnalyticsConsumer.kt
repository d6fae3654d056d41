/*
 * Fills Piano event parameters from the event's page type, the preferred region, the device, the
 * login state and the inputs passed with the event. Inputs are read in list order into the same
 * map, so a later input overwrites keys an earlier one set. Articles, section details, sections
 * and maps of TrackingEnum keys are recognised; anything else is ignored.
 */
package be.misafen.library.editorial.analytics

import be.misafen.library.core.analytics.AnalyticsConsumer
import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.core.analytics.PianoConsts
import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.network.URLUtils
import be.misafen.library.core.user.UserInterface
import be.misafen.library.editorial.ArticlesStorageManager
import be.misafen.library.editorial.RegionsManager
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.TrackingEnum

/**
 * Adds the editorial parameters to Piano events: the page type as event_level_1, the reader's
 * edition and device, the article or section shown (its path and its URL), and the click inputs the app passes keyed by
 * [TrackingEnum]. It registers itself with the mediator as soon as it is constructed.
 */
class EditorialPianoAnalyticsConsumer(
    mediator: AnalyticsMediator,
    private val regionsManager: RegionsManager,
    private val storageManager: ArticlesStorageManager,
    private val deviceUtils: DeviceUtilsInterface,
    private val userManager: UserInterface,
) : AnalyticsConsumer {

    /**
     * Registration happens during construction, so the consumer starts receiving events as soon as
     * it exists.
     */
    init {
        mediator.add(this)
    }

    /**
     * Only PianoEvent is accepted, which the cast in parameters relies on.
     */
    override fun handle(event: EventInterface) = event is PianoEvent

    /**
     * Must only be called for events that handle accepts; any other event makes the PianoEvent
     * cast throw.
     */
    override fun parameters(
        event: EventInterface,
        parameters: MutableMap<String, Any>,
        input: List<Any?>?
    ): MutableMap<String, Any> {
        (event as PianoEvent).pageType?.let { parameters[PianoConsts.EVENT_LEVEL_1] = it }
        // A missing region or a blank name leaves the edition key unset rather than sending an
        // empty value.
        regionsManager.getPreferredRegion()?.name?.takeIf { it.isNotBlank() }?.let { parameters[EDITION] = it }
        // Device type and login state are sent with every Piano event, whatever its inputs.
        parameters[DEVICE_TYPE] = deviceUtils.deviceType
        parameters[USER_LOGGED] = userManager.isLogged

        // With input [article, section], the section's page and url replace the article's, while
        // the article's title and content fields stay.
        input?.forEach { item ->
            when (item) {
                is Article -> articleParameters(parameters, item)
                is SectionDetails -> {
                    // The page is the link's relative path cut to MAX_SIZE characters; the full
                    // link goes to URL uncut.
                    parameters[PianoConsts.PAGE] = URLUtils.relativePath(item.link).take(AnalyticsConsumer.MAX_SIZE)
                    parameters[URL] = item.link
                    parameters[AnalyticsConsumer.TITLE] = item.title.take(AnalyticsConsumer.MAX_SIZE)
                    parameters[PianoConsts.PROPERTY_PAGE_CUSTOM_CAT1] = item.breadcrumb.take(AnalyticsConsumer.MAX_SIZE)
                }
                is Section -> {
                    // A Section sets only page and url; a title set by an earlier input is kept.
                    parameters[PianoConsts.PAGE] = URLUtils.relativePath(item.url).take(AnalyticsConsumer.MAX_SIZE)
                    parameters[URL] = item.url
                }
                // Click inputs: only the TrackingEnum keys are read.
                is Map<*, *> -> item.forEach { (key, value) ->
                    if (key is TrackingEnum && value != null) parameters[key.key] = value
                }
            }
        }
        // The caller's map is changed in place and returned.
        return parameters
    }

    /**
     * Fills the article keys; the title and page are cut to MAX_SIZE, but the id and destination
     * name are not.
     */
    private fun articleParameters(parameters: MutableMap<String, Any>, article: Article) {
        parameters[PianoConsts.PAGE] = URLUtils.relativePath(article.url).take(AnalyticsConsumer.MAX_SIZE)
        parameters[URL] = article.url
        parameters[AnalyticsConsumer.TITLE] = article.title.take(AnalyticsConsumer.MAX_SIZE)
        parameters[CONTENT_ID] = article.id
        parameters[PianoConsts.PROPERTY_PAGE_CUSTOM_CAT1] = article.mainDestinationName
        // Sends "free" or "premium", the only two values of this key.
        parameters[CONTENT_ACCESS] = if (article.freeAccess) "free" else "premium"
        // Saved state is checked at event time, so it follows the reader saving or removing the
        // article.
        parameters[CONTENT_SAVED] = storageManager.contains(article)
    }

    /**
     * Parameter names sent to Piano alongside the PianoConsts keys.
     */
    private companion object {
        const val EDITION = "edition"
        const val DEVICE_TYPE = "device_type"
        const val USER_LOGGED = "user_logged"
        const val CONTENT_ID = "content_id"
        const val CONTENT_ACCESS = "content_access"
        const val CONTENT_SAVED = "content_saved"
        // The page's whole URL, which the page-view tracker sends as the location.
        const val URL = "url"
    }
}
