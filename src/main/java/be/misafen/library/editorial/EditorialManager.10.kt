package be.misafen.library.editorial

import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.access.EditorialAccessConsumer
import be.misafen.library.editorial.ads.SectionAd
import be.misafen.library.editorial.analytics.AirshipEvent
import be.misafen.library.editorial.analytics.FirebaseEvent
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.dev.DevFlag
import be.misafen.library.editorial.entity.Defcon
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Region
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.TrackingEnum
import be.misafen.library.editorial.entity.Widget
import be.misafen.library.editorial.section.SectionController
import be.misafen.library.editorial.section.SectionPanelController
import be.misafen.library.editorial.section.composer.AdsComposerStrategy
import be.misafen.library.editorial.section.composer.ArticlesSequenceComposerStrategy
import be.misafen.library.editorial.section.composer.FirstLargeArticleComposerStrategy
import be.misafen.library.editorial.section.composer.LargeArticleComposerStrategy
import be.misafen.library.editorial.section.composer.LargeFirstArticleComposerStrategy
import be.misafen.library.editorial.section.composer.MultiColumnComposerStrategy
import be.misafen.library.editorial.section.composer.SectionComposer
import be.misafen.library.editorial.section.composer.SmallArticleComposerStrategy
import be.misafen.library.editorial.section.composer.WidgetAdsComposerStrategy
import be.misafen.library.editorial.section.composer.WidgetsComposerStrategy
import be.misafen.library.editorial.urls.ArticleDamScanResult
import be.misafen.library.editorial.urls.ArticleScanResult
import be.misafen.library.editorial.urls.SectionScanResult
import be.misafen.library.editorial.urls.TaxonomyScanResult
import be.misafen.library.editorial.urls.VideoListScanResult
import be.misafen.library.editorial.urls.VideoScanResult
import be.misafen.library.editorial.utils.CouldNotConvertArticleException
import be.misafen.library.editorial.utils.EditorialCache
import be.misafen.library.editorial.utils.MissingMainDestinationException
import be.misafen.library.editorial.utils.MissingMainSectionException
import be.misafen.library.editorial.utils.NoMoreArticleException
import be.misafen.library.editorial.utils.NoWidgetsException
import be.misafen.library.editorial.utils.WrongArticleCountException

class EditorialManager(
	private val regionsManager: RegionsManager,
	private val editorialCache: EditorialCache,
) {
	/* HELPERS */

	// WIDGETS

	// this is for section only, it will add supplementary widgets to the section if needed platform config
	//defaultWidgetsRegion. So we will check if has regions lists
	private suspend fun addSupplementaryWidgetsIfNeeded(sections: List<Section>, policy: CachePolicy): List<Section> {
		// completing the widget list in all the sections
		val cachePolicy = when (policy) {
			// Clearing happens once, here, and the policy then drops to AUTO so nested calls reuse
			// what earlier sections loaded instead of wiping the cache again.
			CachePolicy.IGNORE_CACHE -> {
				editorialCache.widgetsList.clear()
				CachePolicy.AUTO
			}
			else -> policy
		}

		// The cache is cleared before this check, so IGNORE_CACHE still empties it when no default
		// region is set.
		if (regionsManager.defaultWidgetsRegion == null) {
			return sections
		}
		// Sections are changed in place; the same list is returned.
		for (section in sections) {
			addSupplementaryWidgets(section, cachePolicy)
		}
		return sections
	}

	/**
	 * Function for adding supplementary widgets to the given section
	 * For section and subsections and their widgets
	 * @param section the section to add supplementary widgets to
	 * @param policy the cache policy to use
	 * */
	private suspend fun addSupplementaryWidgets(section: Section, policy: CachePolicy) {
		// Callers here pass a policy already turned from IGNORE_CACHE into AUTO, so this clear
		// runs only when called directly with IGNORE_CACHE.
		var cachePolicy = policy
		if (policy == CachePolicy.IGNORE_CACHE) {
			editorialCache.widgetsList.clear()
			cachePolicy = CachePolicy.AUTO
		}

		// One catch covers the whole block, so if loading this section's widgets throws
		// NoWidgetsException, its subsections and subwidgets are skipped too.
		try {
			// for SECTION layout, optionally add targets widgets
			if (section.options.layout == Options.Layout.SECTION
				// if there is no widgets area yet: try to load it.
				&& section.widgets.isEmpty()
			) {
				section.widgets = loadWidgets(section, cachePolicy)
			}

			// add target widgets to all subsections (if any)
			addSupplementaryWidgetsIfNeeded(section.subsections, cachePolicy)

			section.widgets.addSupplementarySubwidgetsIfNeeded(cachePolicy)
			//this is use for get widgets of widget like multicolumn
			//It won't get widgets of subsection
		} catch (e: NoWidgetsException) {
			// we don't add widgets here
		}

	}

	/**
	 * As an object, this single defcon value is shared by every EditorialManager and starts at
	 * NORMAL.
	 */
	private object ThreadSafeHolder {
		var defcon: Defcon = Defcon.NORMAL
	}

	private suspend fun List<Widget>.addSupplementarySubwidgetsIfNeeded(policy: CachePolicy) {
		val finalPolicy = if (policy == CachePolicy.IGNORE_CACHE) {
			editorialCache.widgetsList.clear()
			CachePolicy.AUTO
		} else {
			policy
		}

		for (widget in this) {
			// Each widget has its own catch, so one that fails does not stop its siblings.
			try {
				if (widget.subwidgets.isEmpty()) {
					// A widget whose widgetsUrl gives no Region is left as is.
					val region = Region.from(widget.options.widgetsUrl) ?: continue
					// Freshly loaded subwidgets are not descended into here; only widgets that
					// already had subwidgets are walked further.
					widget.subwidgets = loadWidgets(region, finalPolicy)
				} else {
					widget.subwidgets.addSupplementarySubwidgetsIfNeeded(finalPolicy)
				}
			} catch (e: NoWidgetsException) {
				// pass, no widget added as subwidgets
			}
		}
	}

	fun doNotCall1(
		sectionController: SectionController,
		sectionComposer: SectionComposer,
		multiColumnComposerStrategy: MultiColumnComposerStrategy,
		adsComposerStrategy: AdsComposerStrategy,
		firstLargeArticleComposerStrategy: FirstLargeArticleComposerStrategy,
		widgetsComposerStrategy: WidgetsComposerStrategy,
		widgetAdsComposerStrategy: WidgetAdsComposerStrategy,
	) = Unit

	fun doNotCall12(
		widgetAdsComposerStrategy: WidgetAdsComposerStrategy,
		largeFirstArticleComposerStrategy: LargeFirstArticleComposerStrategy,
		sectionPanelController: SectionPanelController,
		largeArticleComposerStrategy: LargeArticleComposerStrategy,
		smallArticleComposerStrategy: SmallArticleComposerStrategy,
		articlesSequenceComposerStrategy: ArticlesSequenceComposerStrategy,
	) = Unit

	fun doNotCall2(
		articleScanResult: ArticleScanResult,
		articleDamScanResult: ArticleDamScanResult,
		sectionScanResult: SectionScanResult,
		taxonomyScanResult: TaxonomyScanResult,
		videoScanResult: VideoScanResult,
		videoListScanResult: VideoListScanResult,
	) = Unit

	fun doNotCall3(
		editorialAccessConsumer: EditorialAccessConsumer,
		companion: EditorialAccessConsumer.Companion,
	) = Unit

	fun doNotCall4(
		firebaseEvent: FirebaseEvent,
		pianoEvent: PianoEvent,
		devFlag: DevFlag,
		sectionAd: SectionAd,
		airshipEvent: AirshipEvent,
		trackingEnum: TrackingEnum,
	) = Unit

	fun doNotCall5(
		missingMainDestinationException: MissingMainDestinationException,
		missingMainSectionException: MissingMainSectionException,
		wrongArticleCountException: WrongArticleCountException,
		couldNotConvertArticleException: CouldNotConvertArticleException,
		noMoreArticleException: NoMoreArticleException,
	) = Unit
}
