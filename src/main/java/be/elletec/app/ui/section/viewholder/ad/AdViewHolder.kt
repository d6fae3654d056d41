/*
 * Shows one ad slot in a section list and reuses ad views that are already loaded, so the same
 * widget does not request its ad twice. The constructor sizes the container by ad type and gives
 * the holder its own AdItemViewModel. display waits for layout, then either moves a cached GAM or
 * Smart view for the widget name into this layout, or marks the widget in the wally tag manager
 * and starts loading through the view model. Loaded states reach onAdStateUpdated, which builds
 * and loads a GAM view or attaches the Smart banner, then hides the placeholder. Recycling resets
 * the holder and replaces its view model.
 */
package be.elletec.app.ui.section.viewholder.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.BuildConfig
import be.elletec.app.R
import be.elletec.app.data.managers.MyManagers
import be.elletec.app.databinding.AdItemBinding
import be.elletec.app.extensions.dpToPx
import be.elletec.app.extensions.isOrientationPortrait
import be.elletec.app.extensions.isTablet
import be.elletec.app.extensions.isTabletLarge
import be.elletec.app.extensions.isTabletSmall
import be.elletec.app.logic.ad.AdState
import be.elletec.app.logic.ad.AdType
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.ui.SASBannerView
import java.util.UUID

class AdViewHolder(
    val section: Section,
    itemView: View,
    val adType: AdType, val viewModelStore: ViewModelStore
) : AbstractSectionItemViewHolder(itemView) {
    /**
     * Taken from itemView at construction; it is cast to LifecycleOwner for observing and read for
     * screen checks in getSizesFromSpec.
     */
    private var context: Context = itemView.context
    private var binding: AdItemBinding = AdItemBinding.bind(itemView)
    /**
     * Nullable because display stops loading when it is null; refreshAd builds a new instance
     * directly, outside viewModelStore.
     */
    var adItemViewModel: AdItemViewModel?
    private var saveWidget: Widget? = null
    /**
     * Cleared by refreshAd when the view is recycled.
     */
    var hasBeenInit: Boolean = false

    init {
        // This runs after binding is assigned, because property initializers and init blocks run
        // in declaration order; a BANNER slot gets a minimum height of d100 converted to pixels.
        setContainerAdHeight(adType = adType)

        // Each holder gets its own AdItemViewModel in the shared viewModelStore, under its own key.
        adItemViewModel =
            ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory()).get(
                "${AdItemViewModel::class.java.name}:${UUID.randomUUID()}",
                AdItemViewModel::class.java
            )
    }

    override fun viewIsRecycled() {
        refreshAd()
    }

    private fun refreshAd() {
        hasBeenInit = false
        // The new model has no observers yet, so the next display registers them again.
        adItemViewModel = AdItemViewModel()
    }

    @Suppress("LongMethod")
    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        (sectionItem as? Widget)?.let {
            // Only a Widget replaces saveWidget; any other item keeps the previous widget, or ends
            // the posted block if none was saved.
            saveWidget = sectionItem
        }

        // The work is deferred until the view has been posted and laid out; the parent check drops
        // the call if the view is not attached by then.
        binding.root.post {

            // Check if the view is instantiated
            binding.root.parent ?: return@post

            // Check if an ad view or smart ad is already loaded
            val managers = giveMeMyManager() ?: return@post
            val widget = saveWidget ?: return@post
            // Both caches are keyed by widget name, so a view loaded by another holder for the
            // same widget is found here.
            val adView = managers.adViewsManager.giveMeGamAd(widget.name)
            val smartAdView = managers.adViewsManager.giveMeSmartAd(widget.name)
            if (adView != null || smartAdView != null) {

                // If ads is already loaded, manage second instance of current ad, view will be different
                adView?.let { manageAdView(it) }
                // If both cached views exist, both are moved in, and the Smart step then clears
                // the root.
                smartAdView?.let { manageSmartAd(it) }

            } else {

                // If adsState is already in wally tag, stop ads loading
                if (managers.wallyTagManager.giveMeWallyTagState(widget.name)) return@post

                // save if this view is display in the wally tag to prevent ads loading in this screen
                managers.wallyTagManager.saveWallyTagState(widget.name, true)

                // Start loading ads
                val myAdItemViewModel = adItemViewModel ?: return@post
                // The wally tag state is saved before this guard, so the widget stays marked even
                // when the context is not a LifecycleOwner and nothing loads.
                val lifecycleOwner = context as? LifecycleOwner ?: return@post
                // Earlier observers are removed first so that repeated displays do not stack
                // duplicate callbacks.
                myAdItemViewModel.removeAllListeners(lifecycleOwner = lifecycleOwner)
                myAdItemViewModel.error.observe(lifecycleOwner) { handleError(it) }
                myAdItemViewModel.adState.observe(lifecycleOwner) { onAdStateUpdated(it) }
                // The original sectionItem is passed, not the saved widget.
                myAdItemViewModel.loadAd(sectionItem, section, adType)
            }
        }
    }

    private fun handleError(throwable: Throwable) {
        Logger.e("Ad error", throwable)
    }

    @Suppress("UnusedPrivateMember")
    internal fun onAdStateUpdated(adState: AdState) {
        // Loading needs no UI change; only the two loaded states attach a view.
        when (adState) {
            is AdState.Loading -> Unit
            is AdState.GAMLoaded -> displayGAMAd(adState)
            is AdState.SmartAdLoaded -> displaySmartAd(adState)
        }
    }

    @Suppress("UnusedPrivateMember")
    private fun handlePlaceholder(visibility: Int) {
        // Takes a View visibility constant such as View.GONE.
        binding.ivAdPlaceholderContainer.visibility = visibility
    }

    private fun saveAdView(adView: AdManagerAdView, myManagers: MyManagers) {
        val widget = saveWidget ?: return
        // Cached by widget name, so a later display of the same widget reuses this view instead of
        // loading again.
        myManagers.adViewsManager.saveAdView(widget.name, adView)
    }

    private fun manageAdView(adView: AdManagerAdView) {
        // A fresh id is required because the ConstraintSet below addresses the view by id.
        adView.id = View.generateViewId()

        // Remove ad view from his parent to add it to the binding root view
        val parent = adView.parent
        (parent as? ViewGroup)?.removeView(adView)

        // Update ad view id to prevent multiple component with same id (ad included)
        binding.root.children.forEach {
            // Only earlier GAM views are removed; the other children stay and get new ids so that
            // none clashes with ids in other holders.
            if (it is AdManagerAdView) {
                binding.root.removeView(it)
            } else {
                it.id = View.generateViewId()
            }
        }

        // Add ad view to current view
        binding.root.addView(adView)

        // Set constraint layout to keep ad view centered
        val constraints = ConstraintSet()
        constraints.clone(binding.root)
        // Target 0 is ConstraintSet.PARENT_ID, so all four sides pin to the root and the ad stays
        // centered.
        constraints.connect(adView.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        constraints.connect(adView.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        constraints.connect(adView.id, ConstraintSet.START, 0, ConstraintSet.START)
        constraints.connect(adView.id, ConstraintSet.END, 0, ConstraintSet.END)
        constraints.applyTo(binding.root)
    }

    private fun displayGAMAd(adState: AdState.GAMLoaded) {
        val widget = saveWidget ?: return
        val managers = giveMeMyManager() ?: return

        // No ad request for this Ad already done
        if (!managers.adRequestManager.giveAdRequestState(widget.name)) {

            // Save ad request already done
            managers.adRequestManager.saveAdRequestState(widget.name, true)

            val size = getSizesFromSpec(adType = adState.adType)
            val adView: AdManagerAdView = AdManagerAdView(binding.root.context)
            // When BuildConfig.ENABLE_TEST_UNIT_AD is set, a fixed unit id replaces
            // adState.unitId.
            adView.adUnitId = if (BuildConfig.ENABLE_TEST_UNIT_AD) {
                "ca-app-pub-3940256099942544/9214589741"
            } else {
                adState.unitId
            }
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // The view is cached first, then moved into this root, then the placeholder is
                    // hidden.
                    saveAdView(adView, managers)
                    manageAdView(adView)
                    handlePlaceholder(View.GONE)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // Resetting the flag lets a later display send the request again.
                    managers.adRequestManager.saveAdRequestState(widget.name, false)
                }
            }
            adView.setAdSizes(size)
            adView.loadAd(adState.adRequest)
        }
    }

    private fun saveSmartAd(sasBannerView: SASBannerView) {
        val widget = saveWidget ?: return
        val managers = giveMeMyManager() ?: return
        managers.adViewsManager.saveSmartAd(widget.name, sasBannerView)
    }

    private fun manageSmartAd(sasBannerView: SASBannerView) {
        sasBannerView.id = View.generateViewId()
        // Unlike manageAdView, every child of the root is removed, not only earlier ad views.
        binding.root.removeAllViews()

        val parent = sasBannerView.parent
        (parent as? ViewGroup)?.removeView(sasBannerView)
        binding.root.addView(sasBannerView)

        val constraints = ConstraintSet()
        constraints.clone(binding.root)
        constraints.connect(sasBannerView.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        constraints.connect(sasBannerView.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        constraints.connect(sasBannerView.id, ConstraintSet.START, 0, ConstraintSet.START)
        constraints.connect(sasBannerView.id, ConstraintSet.END, 0, ConstraintSet.END)
        constraints.applyTo(binding.root)

        // Each callback does nothing; this listener replaces any one set before.
        sasBannerView.setBannerListener(object : SASBannerView.BannerListener {
            override fun onBannerAdClicked(banner: SASBannerView) = Unit
            override fun onBannerAdClosed(banner: SASBannerView) = Unit
            override fun onBannerAdCollapsed(banner: SASBannerView) = Unit
            override fun onBannerAdExpanded(banner: SASBannerView) = Unit
            override fun onBannerAdFailedToLoad(banner: SASBannerView, exception: Exception) = Unit
            override fun onBannerAdLoaded(banner: SASBannerView, adElement: SASAdElement) = Unit
            override fun onBannerAdResized(banner: SASBannerView) = Unit
            override fun onBannerAdVideoEvent(banner: SASBannerView, event: Int) = Unit
        })
    }

    private fun displaySmartAd(adState: AdState.SmartAdLoaded) {
        // A null banner leaves the slot unchanged, with the placeholder still visible.
        val adBanner = adState.adBanner ?: return
        adBanner.visibility = View.VISIBLE

        val isBanner = adState.adType == AdType.BANNER
        // Sets the banner to LARGE_BANNER size for BANNER and MEDIUM_RECTANGLE for any other type.
        applyLayoutParamsOnBanner(adBanner, isBanner)
        adBanner.setBackgroundColor(adBanner.context.getColor(R.color.transparent))

        saveSmartAd(adBanner)
        manageSmartAd(adBanner)

        handlePlaceholder(View.GONE)
    }

    private fun getSizesFromSpec(adType: AdType): AdSize {
        // IMU ignores the device, so a phone or any tablet gets MEDIUM_RECTANGLE.
        if (adType == AdType.IMU) {
            return AdSize.MEDIUM_RECTANGLE
        }
        // True on every phone, and on a tablet only in portrait; only the large-tablet branch
        // reads it.
        val isPortrait = (context.resources.isTablet() && context.resources.isOrientationPortrait()) ||
            !context.resources.isTablet()
        // The small-tablet check comes first. A large tablet gets FULL_BANNER in portrait and
        // LEADERBOARD in landscape, and a phone gets LARGE_BANNER.
        return when {
            binding.root.context.resources.isTabletSmall() -> AdSize.FULL_BANNER
            binding.root.context.resources.isTabletLarge() -> if (isPortrait) AdSize.FULL_BANNER else AdSize.LEADERBOARD
            else -> AdSize.LARGE_BANNER
        }
    }

    private fun applyLayoutParamsOnBanner(bannerView: SASBannerView, isBanner: Boolean) {
        val adSize: AdSize = if (isBanner) AdSize.LARGE_BANNER else AdSize.MEDIUM_RECTANGLE
        val layoutParams: ViewGroup.LayoutParams = bannerView.layoutParams

        // AdSize dimensions are in dp, so LARGE_BANNER gives 320 by 100 dp converted to pixels.
        layoutParams.height =
            bannerView.context.resources.dpToPx(adSize.height)
        layoutParams.width =
            bannerView.context.resources.dpToPx(adSize.width)
        bannerView.layoutParams = layoutParams

        // The 25 dp padding goes on the container, not on the banner, so the slot grows by 50 dp
        // in total height.
        val padding = bannerView.context.resources.dpToPx(25)
        binding.root.setPadding(0, padding, 0, padding)
    }

    private fun setContainerAdHeight(adType: AdType) {
        val target: Int? = giveMeContainerAdHeight(adType = adType)
        binding.root.apply {
            // For a null height, minimumHeight keeps its earlier value.
            target?.let {
                minimumHeight = this.context.resources.dpToPx(it)
            }
        }
    }

    private fun giveMeContainerAdHeight(adType: AdType): Int? {
        return when (adType) {
            AdType.BANNER -> dimens.d100.value.toInt()
            AdType.IMU -> dimens.d250.value.toInt()
            else -> null
        }
    }
}
