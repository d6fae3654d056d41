/*
 * Extends the base section composition so each panel or carousel widget gets its own section
 * details loaded and its articles inserted right after it. Each loaded panel is remembered with
 * its section, so findSectionFor can map an article back to its panel. If compose has not run, the
 * controller's own section is returned.
 */
package be.misafen.library.editorial.section

import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.misafen.library.editorial.section.composer.SectionComposer

class SectionPanelController(
    private var editorialManager: EditorialManager,
    override var section: Section
) : SectionController(editorialManager, section, SectionComposer()) {

    private var sectionDetailsPanels: MutableList<Pair<Section, SectionDetails>> = ArrayList()

    override suspend fun compose(
        section: Section,
        sectionDetails: SectionDetails,
        articles: List<Article>,
        cachePolicy: CachePolicy,
    ): List<SectionItem> {
        val items = super.compose(section, sectionDetails, articles, cachePolicy).toMutableList()

        // Cleared on each call so article lookups reflect only the latest compose.
        sectionDetailsPanels.clear()
        // filterIsInstance builds a separate list, so inserting into items during the loop does
        // not disturb iteration.
        items.filterIsInstance<Widget>().forEach { widget ->
            if (widget.options.type == Options.Type.PANEL || widget.options.type == Options.Type.CARROUSEL) {
                try {
                    val panelSection = widget.asSection()
                    val panelSectionDetails = editorialManager.loadSectionDetails(panelSection, cachePolicy)
                    sectionDetailsPanels.add(panelSection to panelSectionDetails)
                    val panelItems = composer.composeArticles(panelSection, panelSectionDetails, panelSectionDetails.articles)

                    // Panel items go just after the first equal occurrence of the widget; a widget
                    // at index 2 puts them from index 3.
                    items.addAll(items.indexOf(widget) + 1, panelItems)
                } catch (e: Exception) {
                    // A failing panel is only logged and skipped, so the rest of the section is
                    // still returned.
                    Logger.e("Failure loading panel: ${widget.name} of section: ${section.name}", e)
                }
            }
        }
        return items
    }

    override fun findSectionFor(article: Article): Section {
        return sectionDetailsPanels.firstOrNull { (_, details) ->
            article in details.articles
        }?.first ?: section
    }
}
