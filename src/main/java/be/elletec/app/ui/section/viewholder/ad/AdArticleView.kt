/*
 * Shows one ad slot for an article, loading either a Google Ad Manager banner or a Smart AdServer
 * banner. display stores the article URL, the padding flag and the load callback, then observes
 * the view model's error and ad-state streams and asks it to load an ad. Each loaded state goes to
 * a renderer that replaces the inflated root's children with the ad view. Errors and failed loads
 * hide the root. Both renderers pass a fixed 130 dp height, converted to pixels, to the callback
 * once an ad is shown.
 */
package be.elletec.app.ui.section.viewholder.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner

import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.entity.Article
import be.elletec.app.R
import be.elletec.app.databinding.AdItemBinding
import be.elletec.app.extensions.dpToPx
import be.elletec.app.extensions.isOrientationPortrait
import be.elletec.app.extensions.isTablet
import be.elletec.app.extensions.isTabletLarge
import be.elletec.app.extensions.isTabletSmall
import be.elletec.app.logic.ad.AdState
import be.elletec.app.logic.ad.AdState.GAMLoaded
import be.elletec.app.logic.ad.AdState.Loading
import be.elletec.app.logic.ad.AdState.SmartAdLoaded
import be.elletec.app.logic.ad.AdType

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.smartadserver.android.library.ui.SASBannerView

class AdArticleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private var contentUrl: String? = null
    private var addPadding: Boolean = true
    private val viewModel = AdItemWitAdsConfigViewModel()
    private val binding = AdItemBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set by display and called by both renderers, so display must run before any loaded state
     * arrives.
     */
    private lateinit var notifyOnLoaded: (Int) -> Unit

    fun display(
        article: Article?,
        name: String,
        addPadding: Boolean = true,
        onLoaded: (Int) -> Unit = {},
    ) {
        contentUrl = article?.url
        this.addPadding = addPadding
        notifyOnLoaded = onLoaded
        (context as? LifecycleOwner)?.let { owner ->
            viewModel.removeAllListeners(owner)
            viewModel.error.observe(owner, ::handleError)
            viewModel.adState.observe(owner, ::onAdStateUpdated)
            viewModel.loadAd(name, null, contentUrl, article?.articleContext)
        }
    }

    @VisibleForTesting
    internal fun handleError(throwable: Throwable) {
        Logger.e("Ad error", throwable)
        binding.root.visibility = View.GONE
    }

    @VisibleForTesting
    internal fun onAdStateUpdated(adState: AdState) {
        // Loading changes nothing, so the root keeps whatever it shows until a loaded state or an
        // error arrives.
        when (adState) {
            is Loading -> {
                // Do nothing
            }

            is GAMLoaded -> displayGAMAd(adState)
            is SmartAdLoaded -> displaySmartAd(adState)
        }
    }

    /**
     * The ad view is built detached and attached only in onAdLoaded, so a failed request never
     * replaces the current content; it hides the root instead.
     */
    private fun displayGAMAd(adState: GAMLoaded) {
        val adSizes = getSizesFromSpec(adState.adType)
        val adView = AdManagerAdView(binding.root.context)
        adView.adUnitId = adState.unitId
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                binding.root.visibility = View.VISIBLE
                binding.root.removeAllViews()
                binding.root.addView(adView)
                adView.visibility = View.VISIBLE
                val layoutParams = binding.root.layoutParams
                // Height goes back to wrap content so the root sizes itself to the loaded
                // creative.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.root.layoutParams = layoutParams
                if (addPadding) {
                    binding.root.setPadding(0, context.resources.dpToPx(16), 0, context.resources.dpToPx(16))
                }
                // A fixed height is reported, not the measured size of the ad.
                notifyOnLoaded(context.resources.dpToPx(130))
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                binding.root.visibility = View.GONE
            }
        }
        adView.setAdSizes(adSizes)
        adView.loadAd(adState.adRequest)
    }

    private fun displaySmartAd(adState: SmartAdLoaded) {
        // A null banner leaves the view unchanged and the callback is not called.
        adState.adBanner?.also {
            // Here the callback fires before the banner is attached, whereas the GAM path calls it
            // after attaching.
            notifyOnLoaded(context.resources.dpToPx(130))
            it.visibility = View.VISIBLE
            applyLayoutParamsOnBanner(it, adState.adType == AdType.BANNER)
            it.setBackgroundColor(it.context.getColor(R.color.transparent))
            binding.root.visibility = View.VISIBLE
            binding.root.removeAllViews()
            binding.root.addView(it)
        }
    }

    /**
     * Examples: a large tablet in landscape gets LEADERBOARD (728x90) and in portrait FULL_BANNER
     * (468x60). Small tablets always get FULL_BANNER. Devices that are neither small nor large
     * tablets get LARGE_BANNER (320x100). IMU gets MEDIUM_RECTANGLE whatever the device.
     */
    private fun getSizesFromSpec(adType: AdType) = if (adType == AdType.IMU) {
        AdSize.MEDIUM_RECTANGLE
    } else {
        // Phones always count as portrait; tablets follow their orientation
        val portrait = !context.resources.isTablet() || context.resources.isOrientationPortrait()
        val resources = binding.root.context.resources
        if (resources.isTabletSmall())  {
            AdSize.FULL_BANNER
        } else {
            if (resources.isTabletLarge()) {
                if (portrait) AdSize.FULL_BANNER else AdSize.LEADERBOARD
            } else {
                AdSize.LARGE_BANNER
            }
        }
    }

    private fun applyLayoutParamsOnBanner(bannerView: SASBannerView, isBanner: Boolean) {
        // The Smart banner is sized by hand from AdSize dimensions: the BANNER type gets 320x100
        // dp and every other type gets 300x250 dp, each converted to pixels.
        val adSize = if (isBanner) AdSize.LARGE_BANNER else AdSize.MEDIUM_RECTANGLE
        val layoutParams = bannerView.layoutParams
        layoutParams.height = bannerView.context.resources.dpToPx(adSize.height)
        layoutParams.width = bannerView.context.resources.dpToPx(adSize.width)
        bannerView.layoutParams = layoutParams
        // This is the same 16 dp vertical padding as the GAM path, applied to the root rather than
        // to the banner.
        if (addPadding) {
            binding.root.setPadding(0, bannerView.context.resources.dpToPx(16), 0, bannerView.context.resources.dpToPx(16))
        }
    }
}
