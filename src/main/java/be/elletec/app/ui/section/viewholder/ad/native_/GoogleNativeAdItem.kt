/*
 * Shows a native ad inside a section list row. display waits one frame, then shows the ad already
 * cached for the widget's name if there is one. Otherwise it sets a per-name flag and asks
 * AdItemViewModel to load, observing its error and state. A GAMLoaded state leads displayAd,
 * behind a second per-name flag, to fetch the ad with a Google AdLoader, then cache and render it.
 * Errors and load failures clear both flags so a later bind can retry.
 */
package be.elletec.app.ui.section.viewholder.ad.native_

import android.content.Context
import android.view.View
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.databinding.NativeAdItemGoogleBinding
import be.elletec.app.logic.ad.AdState
import be.elletec.app.logic.ad.AdType
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import be.elletec.app.ui.section.viewholder.ad.AdItemViewModel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.util.UUID

class GoogleNativeAdItem(
    private val context: Context,
    private val binding: NativeAdItemGoogleBinding,
    private val currentSectionItem: SectionItem,
    val viewModelStore: ViewModelStore,
) : AbstractSectionItemViewHolder(binding.root) {

    var hasBeenInit = false
    /**
     * Last Widget passed to display; it survives a bind whose item is not a Widget, and every
     * manager lookup is keyed on its name.
     */
    private var saveWidget: Widget? = null
    /**
     * Custom targeting key added to every request; its value comes from the conf_dfp_lang string
     * resource.
     */
    private val KEY_LANG = "lang"

    // Each holder gets its own AdItemViewModel in the shared viewModelStore, under its own key.
    var adItemViewModel: AdItemViewModel? = ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory()).get(
        "${AdItemViewModel::class.java.name}:${UUID.randomUUID()}",
        AdItemViewModel::class.java
    )

    /**
     * A reused row must not receive results or observers left from its previous binding.
     */
    override fun viewIsRecycled() {
        refreshAd()
    }

    private fun refreshAd() {
        // Observers are detached only when context is a LifecycleOwner; then a fresh view model
        // replaces the old one.
        hasBeenInit = false
        (context as? LifecycleOwner)?.let { adItemViewModel?.removeAllListeners(it) }
        adItemViewModel = AdItemViewModel()
    }

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        // Hidden first, so a reused row shows nothing until an ad is rendered.
        binding.containerAdvertising.visibility = View.GONE
        if (sectionItem is Widget)
            saveWidget = sectionItem
        // Posting defers the work until after layout; a row with no parent has already left the
        // list and is skipped.
        binding.root.post {
            if (binding.root.parent != null) {
                giveMeMyManager()?.let { myManagers ->
                    saveWidget?.let {
                        // A cached ad for this widget name is reused, so binding the row again
                        // does not issue a new request.
                        val gamNativeAd = myManagers.adViewsManager.giveMeGAMNativeAd(it.name)
                        if (gamNativeAd != null){
                            manageNative(gamNativeAd)
                        } else {
                            // While this per-name flag is true, other binds skip loading and wait
                            // for a cached ad to appear.
                            if (!myManagers.wallyTagManager.giveMeWallyTagState(it.name)) {
                                myManagers.wallyTagManager.saveWallyTagState(it.name, true)
                                adItemViewModel?.let { viewModel ->
                                    val owner = context as? LifecycleOwner
                                    owner?.let { lifecycleOwner ->
                                        viewModel.removeAllListeners(lifecycleOwner)
                                        viewModel.error.observe(lifecycleOwner) { throwable ->
                                            handleError(throwable = throwable)
                                        }
                                        viewModel.adState.observe(lifecycleOwner) { adState ->
                                            onAdStateUpdated(adState = adState)
                                        }
                                        // The loaded state comes back through the adState observer
                                        // into onAdStateUpdated.
                                        viewModel.loadAd(adSectionItem = sectionItem, currentSectionItem = currentSectionItem, adType = AdType.NATIVE_AD)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun onAdStateUpdated(adState: AdState) {
        // Only GAMLoaded triggers a fetch; every other state leaves the row hidden.
        when (adState) {
            is AdState.GAMLoaded -> {
                displayAd(adState = adState)
            }
            else -> {
                // no op
            }
        }
    }

    private fun handleError(throwable: Throwable) {
        Logger.e("Ad error", throwable)
        binding.containerAdvertising.visibility = View.GONE
        saveWidget?.let {
            // Clearing the load and request flags lets a later bind retry after an error.
            giveMeMyManager()?.wallyTagManager?.saveWallyTagState(it.name, false)
            giveMeMyManager()?.adRequestManager?.saveAdRequestState(it.name, false)
        }
    }

    private fun saveNativeAd(nativeAd: NativeAd){
        saveWidget?.let {
            giveMeMyManager()?.adViewsManager?.saveGAMNativeAd(it.name, nativeAd)
        }
    }

    private fun manageNative(nativeAd: NativeAd){
        binding.containerAdvertising.nativeAd = nativeAd
        // first() requires the container to hold at least one child, which is made visible along
        // with the container.
        binding.containerAdvertising.children.first().visibility =
            View.VISIBLE
        // A null headline shows as empty text rather than the literal "null".
        binding.tvNativeAdTitle.text = nativeAd.headline ?: ""
        binding.containerAdvertising.headlineView = binding.tvNativeAdTitle
        if (nativeAd.advertiser != null) {
            // With no advertiser the label is cleared, so a reused row keeps no earlier
            // advertiser.
            binding.tvNativeAdAnnouncer.text = "Présenté par ${nativeAd.advertiser}"
        } else {
            binding.tvNativeAdAnnouncer.text = null
        }
        // Only the first image is shown; with none, the image view is unregistered from the ad
        // view and emptied.
        if (nativeAd.images.isNotEmpty()) {
            binding.ivNativeAdCoverImage.setImageDrawable(nativeAd.images[0].drawable)
            binding.containerAdvertising.imageView = binding.ivNativeAdCoverImage
        } else {
            binding.ivNativeAdCoverImage.setImageDrawable(null)
            binding.containerAdvertising.imageView = null
        }
        binding.containerAdvertising.visibility = View.VISIBLE
    }

    private fun displayAd(adState: AdState.GAMLoaded) {
        saveWidget?.let {
            giveMeMyManager()?.let { myManagers ->
                if (!myManagers.adRequestManager.giveAdRequestState(it.name)) {
                    myManagers.adRequestManager.saveAdRequestState(it.name, true)
                    val adLoader: AdLoader = AdLoader.Builder(itemView.context, adState.unitId)
                        .forNativeAd { nativeAd ->
                            saveNativeAd(nativeAd)
                            manageNative(nativeAd)
                        }
                        .withAdListener(object : AdListener() {
                            // Failure hides the row and resets both flags, just as handleError
                            // does, so a later bind can request again.
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                binding.containerAdvertising.visibility = View.GONE
                                Logger.e("GoogleNativeAdItem failed to load ${adError.message}")
                                myManagers.wallyTagManager.saveWallyTagState(it.name, false)
                                myManagers.adRequestManager.saveAdRequestState(it.name, false)
                            }
                        })
                        .withNativeAdOptions(NativeAdOptions.Builder().build())
                        .build()
                    adLoader.loadAd(
                        AdManagerAdRequest.Builder().apply {
                            addCustomTargeting(KEY_LANG, context.getString(R.string.conf_dfp_lang))
                        }.build()
                    )
                }
            }
        }
    }


}
