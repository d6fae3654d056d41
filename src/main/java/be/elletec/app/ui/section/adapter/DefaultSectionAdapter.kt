/*
 * Turns section items into RecyclerView rows: each position gets a view type, and that type picks
 * the view holder and layout to inflate. Articles are typed by their layout and by whether the
 * section is a live section. Widgets are typed first by name, then by options type. Live video
 * widgets get a type above VIDEO_LIVE_OFFSET, one per widget id, and onCreateViewHolder checks for
 * that range before reading CellType ordinals. onScrollUpdate and LaUneScrollListener both read
 * the inherited items list while scrolling. They report the visible live video widget, or move the
 * topics menu to a panel's tab or back to the top tab.
 */
package be.elletec.app.ui.section.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.core.utils.getApplication
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.components.customViews.StickyViewHelper
import be.elletec.app.databinding.NativeAdItemBinding
import be.elletec.app.databinding.NativeAdItemGoogleBinding
import be.elletec.app.extensions.getCurrentPosition
import be.elletec.app.logic.ad.AdType
import be.elletec.app.logic.ad.smartad.SmartAdManager
import be.elletec.app.logic.ad.taboola.TaboolaManager
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.logic.didomi.sdk.AdsDidomiImpl
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.component.MostRead
import be.elletec.app.ui.compose.components.SectionScrollListener
import be.elletec.app.ui.compose.viewHolder.WidgetImageViewHolder
import be.elletec.app.ui.compose.viewHolder.WidgetMostReadViewHolder
import be.elletec.app.ui.search.SearchFragment
import be.elletec.app.ui.section.activity.SectionActivity
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import be.elletec.app.ui.section.viewholder.NotImplementedViewHolder
import be.elletec.app.ui.section.viewholder.ad.AdViewHolder
import be.elletec.app.ui.section.viewholder.ad.native_.GoogleNativeAdItem
import be.elletec.app.ui.section.viewholder.ad.native_.SmartAdNativeAdItem
import be.elletec.app.ui.section.viewholder.editorial.ArticleLargeFirstViewHolder
import be.elletec.app.ui.section.viewholder.editorial.ArticleLargeViewHolder
import be.elletec.app.ui.section.viewholder.editorial.ArticleSmallViewHolder
import be.elletec.app.ui.section.viewholder.editorial.ArticleViewHolder
import be.elletec.app.ui.section.viewholder.editorial.LiveArticleLargeViewHolder
import be.elletec.app.ui.section.viewholder.editorial.LiveArticleViewHolder
import be.elletec.app.ui.section.viewholder.editorial.SingleVideoViewHolder
import be.elletec.app.ui.section.viewholder.widget.ArticleBreakingNewsViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetBreakingNewsViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetForYouViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetGalleryViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetGradientViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetLiveViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetNewsletterViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetPanelViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetPlaylistViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetSectionViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetTitleImageViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetVideoLiveViewHolder
import be.elletec.app.ui.section.viewholder.widget.WidgetWatchAgainViewHolder
import be.elletec.app.ui.section.viewholder.widget.category.large.WidgetPlaylisLargeViewHolder
import be.elletec.app.ui.section.viewholder.widget.category.title.WidgetPlaylistCategoryViewHolder
import be.elletec.app.ui.section.viewholder.widget.rtlplay.WidgetDirectRTLPlayViewHolder
import be.elletec.app.ui.section.viewholder.widget.taboola.WidgetPlaylistAdsViewHolder
import be.elletec.app.ui.section.viewholder.widget.video.WidgetVideoLargeViewHolder
import be.elletec.app.ui.section.viewholder.widget.video.WidgetVideoMultiViewHolder
import be.elletec.app.ui.section.viewholder.widget.video.WidgetVideoNormalViewHolder
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import java.util.Locale

/**
 * Adapter for all section.
 */
open class DefaultSectionAdapter(
    fragment: Fragment,
    val section: Section,
    val details: SectionDetails? = null
) :
    AbstractSectionAdapter(fragment), StickyViewHelper.StickyViewObserver, DIAware {

    /**
     * The container comes from the application context, not the fragment, so the instances below
     * are shared app-wide and resolved lazily the first time each property is read.
     */
    override val di: DI by closestDI(getApplication().applicationContext)
    /**
     * Read only when a most-read holder is created, and handed to it together with the tracker
     * below.
     */
    private val mostReadArticles by instance<MostRead>()
    private val analyticsTracker by instance<Tracker>()
    /**
     * Handed only to WidgetPlaylistAdsViewHolder.
     */
    private val taboolaManager: TaboolaManager by instance()

    /**
     * Checks run in a fixed order: the search host first, then the item's class, then, for
     * widgets, the name before the options type. A widget whose name matches an ad slot is
     * therefore typed by that name whatever its options type says.
     */
    override fun getItemViewType(position: Int): Int {

        // Search
        if (fragment is SearchFragment) {
            // Inside a search fragment every position becomes a small article row, and the item is
            // not even read, so widgets there also get ArticleSmallViewHolder.
            return CellType.ARTICLE_SMALL.ordinal
        }

        when (val item = items[position]) {
            is Article -> {
                // In live sections only LARGE gets the large live row, and every other layout,
                // LARGE_FIRST included, falls to LIVE_ARTICLE.
                if (Options.Type.LIVE == section.options.type) {
                    return when (item.layout) {
                        Article.Layout.LARGE -> CellType.LIVE_ARTICLE_LARGE.ordinal
                        Article.Layout.NORMAL -> CellType.LIVE_ARTICLE.ordinal
                        else -> CellType.LIVE_ARTICLE.ordinal
                    }
                }

                // Outside live sections any layout other than the three listed, for example SMALL
                // or an unknown one, is shown as a small article.
                return when (item.layout) {
                    Article.Layout.LARGE -> CellType.ARTICLE_LARGE.ordinal
                    Article.Layout.NORMAL -> CellType.ARTICLE_NORMAL.ordinal
                    Article.Layout.LARGE_FIRST -> CellType.ARTICLE_LARGE_FIRST.ordinal
                    else -> CellType.ARTICLE_SMALL.ordinal
                }
            }
            is Widget -> {

                // Lowercasing with Locale.ROOT makes the match case-insensitive and the same on
                // every device locale, so "Banner_Top" and "BANNER_TOP" both become "banner_top"
                // and map to AD_BANNER_TOP.
                val name = item.name.lowercase(Locale.ROOT)

                // Each branch returns, and a name that matches none of them falls through to the
                // options-type check below.
                when (name) {
                    "banner_top".lowercase(Locale.ROOT) -> {
                        return CellType.AD_BANNER_TOP.ordinal
                    }
                    "banner_middle".lowercase(Locale.ROOT) -> {
                        return CellType.AD_BANNER_MIDDLE.ordinal
                    }
                    "banner_bottom".lowercase(Locale.ROOT) -> {
                        return CellType.AD_BANNER_BOTTOM.ordinal
                    }
                    "imu_1".lowercase(Locale.ROOT) -> {
                        return CellType.AD_IMU_1.ordinal
                    }
                    "imu_2".lowercase(Locale.ROOT) -> {
                        return CellType.AD_IMU_2.ordinal
                    }
                    "imu_3".lowercase(Locale.ROOT) -> {
                        return CellType.AD_IMU_3.ordinal
                    }
                    "native_1".lowercase(Locale.ROOT) -> {
                        return CellType.AD_NATIVE_1.ordinal
                    }
                    "native_2".lowercase(Locale.ROOT) -> {
                        return CellType.AD_NATIVE_2.ordinal
                    }
                    "native_3".lowercase(Locale.ROOT) -> {
                        return CellType.AD_NATIVE_3.ordinal
                    }
                    "native_4".lowercase(Locale.ROOT) -> {
                        return CellType.AD_NATIVE_4.ordinal
                    }
                }

                // Reached only when the name matched no ad slot. Types that none of the branches
                // name are looked up in displayedWidgets, and a missing key gives NOT_IMPLEMENTED.
                when (item.options.type) {
                    // A null from handleAdType falls back to NOT_IMPLEMENTED, so an ad the helper
                    // can't type still gets a placeholder row.
                    Options.Type.AD, Options.Type.AD_NATIVE -> return handleAdType(item)
                        ?: CellType.NOT_IMPLEMENTED.ordinal
                    Options.Type.VIDEO_LIVE -> {
                        // Each live widget gets its own view type, so RecyclerView pools holders
                        // per widget id. For example, id 42 gives type 10042. The id must be zero
                        // or more for the sum to stay at or above VIDEO_LIVE_OFFSET, which is how
                        // onCreateViewHolder recognises these types.
                        return VIDEO_LIVE_OFFSET + item.id.toInt()
                    }
                    Options.Type.IMAGE -> return CellType.IMAGE.ordinal
                    Options.Type.MOST_READ -> {
                        return CellType.WIDGET_MOST_READ.ordinal
                    }
                    else -> return displayedWidgets[item.options.type]
                        ?: CellType.NOT_IMPLEMENTED.ordinal
                }
            }
            else -> return CellType.NOT_IMPLEMENTED.ordinal
        }
    }

    /**
     * Reverses getItemViewType: the incoming view type is either an offset live-video type or a
     * CellType ordinal.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractSectionItemViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        // Tested before indexing CellType.entries, because an offset type such as 10042 would be
        // far outside that array. All live widgets share one layout here; only their recycling
        // pools differ.
        if (viewType >= VIDEO_LIVE_OFFSET) {
            return WidgetVideoLiveViewHolder(inflater.inflate(R.layout.widget_video_live, parent, false))
        }

        // Fetched for every view type, but only the ad holders built below use it.
        val viewModelStore = getViewModelStore(viewType)

        // viewType is used as an index into CellType.entries, so every value getItemViewType
        // returns below the offset has to be a valid ordinal.
        return when (CellType.entries[viewType]) {
            // The banner variants are built the same way except for the view model store fetched
            // for their view type. Separate cell types mainly keep top, middle and bottom banners
            // in separate recycling pools.
            CellType.AD_BANNER -> {
                AdViewHolder(
                    section,
                    inflater.inflate(R.layout.ad_item, parent, false),
                    AdType.BANNER,
                    viewModelStore
                )
            }
            CellType.AD_BANNER_TOP -> {
                AdViewHolder(
                    section,
                    inflater.inflate(R.layout.ad_item, parent, false),
                    AdType.BANNER,
                    viewModelStore
                )
            }
            CellType.AD_BANNER_MIDDLE -> {
                AdViewHolder(
                    section,
                    inflater.inflate(R.layout.ad_item, parent, false),
                    AdType.BANNER,
                    viewModelStore
                )
            }
            CellType.AD_BANNER_BOTTOM -> {
                AdViewHolder(
                    section,
                    inflater.inflate(R.layout.ad_item, parent, false),
                    AdType.BANNER,
                    viewModelStore
                )
            }
            // IMU slots mirror the banner branches, but with AdType.IMU.
            CellType.AD_IMU -> {
                AdViewHolder(
                    section,
                    inflater.inflate(R.layout.ad_item, parent, false),
                    AdType.IMU,
                    viewModelStore
                )
            }
            CellType.AD_IMU_1 -> {
                AdViewHolder(
                    section,
                    inflater.inflate(R.layout.ad_item, parent, false),
                    AdType.IMU,
                    viewModelStore
                )
            }
            CellType.AD_IMU_2 -> {
                AdViewHolder(
                    section,
                    inflater.inflate(R.layout.ad_item, parent, false),
                    AdType.IMU,
                    viewModelStore
                )
            }
            CellType.AD_IMU_3 -> {
                AdViewHolder(
                    section,
                    inflater.inflate(R.layout.ad_item, parent, false),
                    AdType.IMU,
                    viewModelStore
                )
            }
            // All native slots share getAdNativeViewHolder, which picks the ad network's binding.
            CellType.AD_NATIVE -> {
                getAdNativeViewHolder(section, parent, viewModelStore)
            }
            CellType.AD_NATIVE_1 -> {
                getAdNativeViewHolder(section, parent, viewModelStore)
            }
            CellType.AD_NATIVE_2 -> {
                getAdNativeViewHolder(section, parent, viewModelStore)
            }
            CellType.AD_NATIVE_3 -> {
                getAdNativeViewHolder(section, parent, viewModelStore)
            }
            CellType.AD_NATIVE_4 -> {
                getAdNativeViewHolder(section, parent, viewModelStore)
            }
            // Article holders for normal, large and live rows take the section; the small,
            // breaking-news and large-live holders are built from the view alone.
            CellType.ARTICLE_NORMAL -> {
                ArticleViewHolder(section, inflater.inflate(R.layout.article_item, parent, false))
            }
            CellType.ARTICLE_LARGE_FIRST -> {
                ArticleLargeFirstViewHolder(
                    section,
                    inflater.inflate(R.layout.article_large_first_item, parent, false)
                )
            }
            CellType.ARTICLE_LARGE -> {
                ArticleLargeViewHolder(
                    section,
                    inflater.inflate(R.layout.article_large_item, parent, false)
                )
            }
            CellType.ARTICLE_BREAKING_NEWS -> {
                ArticleBreakingNewsViewHolder(
                    inflater.inflate(R.layout.article_breaking_news, parent, false)
                )
            }
            CellType.ARTICLE_SMALL -> {
                ArticleSmallViewHolder(
                    inflater.inflate(R.layout.article_small_item, parent, false)
                )
            }
            CellType.LIVE_ARTICLE -> {
                LiveArticleViewHolder(
                    section,
                    inflater.inflate(R.layout.live_article_item, parent, false)
                )
            }
            CellType.LIVE_ARTICLE_LARGE -> {
                LiveArticleLargeViewHolder(
                    inflater.inflate(R.layout.live_article_large_item, parent, false)
                )
            }
            CellType.WIDGET_PLAYLIST -> {
                WidgetPlaylistViewHolder(
                    inflater.inflate(R.layout.widget_playlist, parent, false)
                )
            }
            CellType.WIDGET_PANEL -> {
                WidgetPanelViewHolder(
                    inflater.inflate(R.layout.widget_panel, parent, false)
                )
            }

            // The single-video holder gets the shared article click callback so taps on its
            // content are routed like article taps.
            CellType.WIDGET_SINGLE_VIDEO -> {
                SingleVideoViewHolder(
                    section,
                    inflater.inflate(R.layout.widget_single_video, parent, false),
                    articleClickCallback
                )
            }

            CellType.WIDGET_VIDEOS -> {
                WidgetVideoNormalViewHolder(
                    section,
                    inflater.inflate(R.layout.widget_videos_normal, parent, false)
                )
            }

            CellType.WIDGET_VIDEOS_LARGE -> {
                WidgetVideoLargeViewHolder(
                    section,
                    inflater.inflate(R.layout.widget_videos_large, parent, false)
                )
            }

            CellType.WIDGET_VIDEOS_MULTI -> {
                WidgetVideoMultiViewHolder(
                    section,
                    inflater.inflate(R.layout.widget_videos_multi, parent, false)
                )
            }

            CellType.WIDGET_GALLERY_PHOTO -> {
                WidgetGalleryViewHolder(
                    inflater.inflate(R.layout.widget_playlist_gallery, parent, false)
                )
            }
            CellType.WIDGET_PLAYLIST_CATEGORIES -> {
                WidgetPlaylistCategoryViewHolder(
                    inflater.inflate(R.layout.widget_playlist_category, parent, false)
                )
            }
            CellType.WIDGET_PLAYLIST_LARGE -> {
                WidgetPlaylisLargeViewHolder(
                    inflater.inflate(R.layout.widget_playlist_category_large, parent, false)
                )
            }
            CellType.WIDGET_NEWSLETTER -> {
                WidgetNewsletterViewHolder(
                    inflater.inflate(R.layout.widget_newsletter, parent, false)
                )
            }
            CellType.WIDGET_DIRECT_RTL_PLAY -> {
                WidgetDirectRTLPlayViewHolder(
                    inflater.inflate(R.layout.widget_direct_rtlplay, parent, false)
                )
            }
            CellType.WIDGET_VIDEO_LIVE -> {
                WidgetVideoLiveViewHolder(inflater.inflate(R.layout.widget_video_live, parent, false))
            }
            CellType.WIDGET_FOR_YOU -> {
                WidgetForYouViewHolder(
                    inflater.inflate(R.layout.widget_for_you, parent, false)
                )
            }
            CellType.WIDGET_BREAKING_NEWS -> {
                WidgetBreakingNewsViewHolder(inflater.inflate(R.layout.widget_breaking_news, parent, false))
            }
            CellType.WIDGET_TITLE_IMAGE -> {
                WidgetTitleImageViewHolder(inflater.inflate(R.layout.widget_title_image, parent, false))
            }
            CellType.WIDGET_WATCH_AGAIN -> {
                WidgetWatchAgainViewHolder(inflater.inflate(R.layout.widget_watch_again, parent, false))
            }
            CellType.WIDGET_ARTICLE_LIVE -> {
                WidgetLiveViewHolder(inflater.inflate(R.layout.widget_live, parent, false))
            }
            CellType.WIDGET_SECTION -> {
                WidgetSectionViewHolder(inflater.inflate(R.layout.widget_section, parent, false))
            }
            // The explicit return behaves like the other branches' expression values. details may
            // be null here when the adapter was built without it.
            CellType.WIDGET_PLAYLIST_ADS -> {
                return WidgetPlaylistAdsViewHolder(
                    section,
                    details,
                    inflater.inflate(R.layout.widget_playlist_ads, parent, false),
                    taboolaManager
                )
            }
            // Compose-based holders get a fresh ComposeView in place of an inflated layout.
            CellType.WIDGET_GRADIENT_SECTION -> WidgetGradientViewHolder(
                ComposeView(parent.context)
            )
            CellType.IMAGE -> {

                 // requireActivity throws if the fragment is not attached. The catch then still
                 // returns an image holder, just without a nav controller.
                 return try {

                        // The nav controller is passed only when the host is MainActivity; other
                        // hosts get a holder built without one.
                        if (fragment.requireActivity() is MainActivity) {
                            WidgetImageViewHolder(
                                ComposeView(parent.context),
                                (fragment.requireActivity() as MainActivity).navController
                            )
                        } else {
                            WidgetImageViewHolder(
                                ComposeView(parent.context)
                            )
                        }

                } catch (exception: Exception) {
                    exception.printStackTrace()

                     WidgetImageViewHolder(
                         ComposeView(parent.context)
                     )
                }


            }
            // Built with the injected most-read source, the tracker and the article click
            // callback, so the first holder of this type triggers their lazy injection.
            CellType.WIDGET_MOST_READ -> {
                WidgetMostReadViewHolder(
                    ComposeView(parent.context),
                    mostReadArticles,
                    analyticsTracker,
                    articleClickCallback
                )
            }
            else -> {
                // Any cell type not listed above, NOT_IMPLEMENTED included, gets the placeholder
                // layout.
                NotImplementedViewHolder(
                    inflater.inflate(R.layout.not_implemented_item, parent, false)
                )
            }
        }
    }

    /**
     * The base class binds first, then click handling is layered on top for articles only.
     */
    override fun onBindViewHolder(holder: AbstractSectionItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        when (val item = items[position]) {
            is Article -> {
                // The callback receives the position captured at bind time, with false as its
                // third argument.
                holder.itemView.setOnClickListener {
                    articleClickCallback?.invoke(item, position, false)
                }
                // Only small and large-first rows wire the category label. It opens the section
                // named by the last breadcrumb entry, so breadcrumbDetails must be non-empty when
                // the label is tapped, or last() throws.
                if (holder is ArticleSmallViewHolder || holder is ArticleLargeFirstViewHolder) {
                    holder.articleCategory?.setOnClickListener {
                        holder.itemView.context.startActivity(
                            SectionActivity.newInstance(
                                holder.itemView.context,
                                editorialManager.getSection(
                                    item.breadcrumbDetails.last()
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns the adapter position of the first live video widget in the visible range, or -1 when
     * either bound is -1 or none is found. subList excludes its end, so the item at bottomPosition
     * is not checked. For example, top 3, bottom 8 and a match at index 5 give sublist index 2,
     * and the method returns 3 + 2 = 5.
     */
    override fun onScrollUpdate(topPosition: Int, bottomPosition: Int): Int {
        if (bottomPosition == -1 || topPosition == -1) {
            return -1
        }
        val actualPosition: Int = items.subList(topPosition, bottomPosition).indexOfFirst {
            it is Widget && it.options.type == Options.Type.VIDEO_LIVE
        }
        if (actualPosition != -1) {
            return topPosition + actualPosition
        }
        return -1
    }

    override fun onViewRecycled(holder: AbstractSectionItemViewHolder) {
        super.onViewRecycled(holder)
        if (holder is GoogleNativeAdItem) {
        } else if (holder is SmartAdNativeAdItem) {
        } else if (holder is AdViewHolder) {
        }
    }

    /**
     * The holder type follows the active ad manager: SmartAdManager gets the SmartAd binding, and
     * any other manager gets the Google binding. section is cast to SectionItem, so a Section that
     * isn't one throws ClassCastException.
     */
    private fun getAdNativeViewHolder(
        section: Section,
        parent: ViewGroup,
        viewModelStore: ViewModelStore
    ): AbstractSectionItemViewHolder {
        val context = parent.context
        return if (AdsDidomiImpl.manager is SmartAdManager) {
            SmartAdNativeAdItem(
                context,
                NativeAdItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                ),
                section as SectionItem,
                viewModelStore
            )
        } else {
            GoogleNativeAdItem(
                context,
                NativeAdItemGoogleBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                ),
                section as SectionItem,
                viewModelStore
            )
        }
    }

    /**
     * Scans items in order and returns the first widget whose id equals the section's id, or null
     * when none matches. Non-widget items fall out through the safe cast.
     */
    fun getItemCorrespondingToSection(section: Section): SectionItem? {
        items.forEach { item ->
            if ((item as? Widget)?.id == section.id) {
                // This cast cannot fail on a match, because the matched item is a Widget, and a
                // Widget is used as a SectionItem elsewhere in this adapter.
                return item as SectionItem
            }
        }
        return null
    }

    /**
     * Compares by equals, so with duplicate items the lowest position wins. -1 means the item is
     * not present.
     */
    fun getItemPosition(item: SectionItem): Int {
        for (i in 0 until itemCount) {
            // getItem returns null past the end of items, so a position beyond the list never
            // equals the non-null argument.
            if (item == getItem(i)) {
                return i
            }
        }
        return -1
    }

    private fun getItem(position: Int): SectionItem? {
        return if (position >= items.size) {
            null
        } else {
            // Every entry is cast to SectionItem, so any other type in items throws
            // ClassCastException.
            items.get(position) as SectionItem
        }
    }

    /**
     * Drives the topics menu from the list. At the very top it asks for the top tab. Elsewhere, it
     * reacts once per new current position, and only a PANEL widget at that position moves the
     * menu to that topic's tab.
     */
    inner class LaUneScrollListener(private val topicsScrollListener: TopicsMenuScrollListener? = null) : RecyclerView.OnScrollListener() {
        /**
         * Remembers the last position handled, so repeated scroll events at the same position do
         * nothing. It is not reset at the top, so scrolling back to the same panel after reaching
         * the top does not fire again.
         */
        private var foundPosition = -1
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // canScrollVertically(-1) is false only when the list can't move further up, meaning
            // it is at its first row.
            if (!recyclerView.canScrollVertically(-1)) {
                topicsScrollListener?.let { it.scrollToLaUne() }
            } else {
                val currentPosition = recyclerView.getCurrentPosition()
                if (-1 != currentPosition) {
                    // With no children laid out there is nothing to match, so the position is not
                    // recorded.
                    if (recyclerView.childCount == 0) {
                        return;
                    }
                    // The bounds check guards the items lookup below, and the inequality skips a
                    // position already handled.
                    if (currentPosition >= 0 && currentPosition < itemCount && foundPosition != currentPosition) {
                        foundPosition = currentPosition
                        val item = items[currentPosition] as SectionItem
                        // A panel widget is turned into a Section with asSection so the menu can
                        // find the tab for it.
                        if (item.itemType == SectionItem.Type.WIDGET && item is Widget && item.options.type == Options.Type.PANEL) {
                            topicsScrollListener?.let { it.scrollToTabOfTopic(item.asSection()) }
                        }
                    }
                }
            }

        }
    }

    /**
     * The cast succeeds only if the given listener also implements TopicsMenuScrollListener;
     * otherwise it throws ClassCastException even though the target type is nullable.
     */
    fun getOnScrollListenerForCompose(topicsScrollListener: SectionScrollListener): LaUneScrollListener {
        return LaUneScrollListener(topicsScrollListener as TopicsMenuScrollListener?)
    }

    /**
     * Implemented by whoever owns the topics menu. The first call selects the top tab, and the
     * second selects the tab for the given section.
     */
    interface TopicsMenuScrollListener {
        fun scrollToLaUne()
        fun scrollToTabOfTopic(section: Section)
    }

    companion object {
        /**
         * Has to stay above the largest CellType ordinal, so offset live-video types never collide
         * with cell types.
         */
        private const val VIDEO_LIVE_OFFSET = 10000
    }
}
