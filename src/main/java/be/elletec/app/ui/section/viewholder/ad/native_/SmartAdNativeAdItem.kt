/*
 * Shows one native ad inside a section list and keeps one ad per widget name across rebinds.
 * display hides the item, remembers the widget and, once the view is attached, either binds an ad
 * already cached in adViewsManager or marks the widget in wallyTagManager and asks its
 * AdItemViewModel to load one. A SmartAdLoaded state caches the element and binds it through
 * manageSmartNative. An error hides the item and clears both request flags, so a later display can
 * ask again. Recycling detaches the observers and swaps in a fresh view model.
 */
package be.elletec.app.ui.section.viewholder.ad.native_

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.databinding.NativeAdItemBinding
import be.elletec.app.extensions.loadAndSetImage
import be.elletec.app.logic.ad.AdState
import be.elletec.app.logic.ad.AdType
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import be.elletec.app.ui.section.viewholder.ad.AdItemViewModel
import be.elletec.app.utils.IntentUtils
import com.smartadserver.android.library.model.SASNativeAdElement
import java.util.UUID

class SmartAdNativeAdItem(
    private val context: Context,
    private val binding: NativeAdItemBinding,
    private val currentSectionItem: SectionItem,
    val viewModelStore: ViewModelStore
) : AbstractSectionItemViewHolder(binding.root) {

    companion object {
        /**
         * Prefix put before the sponsor name in the announcer text.
         */
        private const val SPONSORED = "Présenté par "
    }

    /**
     * Widget from the latest display, used later by the posted callback, the error handler and the
     * cache writes; a non-Widget item leaves the previous value in place.
     */
    private var saveWidget: Widget? = null
    var hasBeenInit = false

    /**
     * Both observers are kept as fields so refreshAd can remove these exact instances.
     */
    private val errorObserver = Observer<Throwable> { handleError(it) }
    private val adStateObserver = Observer<AdState> { onAdStateUpdate(it) }

    /**
     * Each holder gets its own AdItemViewModel in the shared store, under its own key, until
     * refreshAd replaces it. NewInstanceFactory needs a no-argument constructor.
     */
    var adItemViewModel: AdItemViewModel? = ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory()).get(
        "${AdItemViewModel::class.java.name}:${UUID.randomUUID()}",
        AdItemViewModel::class.java)

    override fun viewIsRecycled() {
        refreshAd()
    }

    /**
     * Observers are removed before the swap so the old view model's LiveData no longer calls this
     * holder; the replacement is built directly and is not put into viewModelStore.
     */
    private fun refreshAd() {
        hasBeenInit = false
        adItemViewModel?.error?.removeObserver(errorObserver)
        adItemViewModel?.adState?.removeObserver(adStateObserver)
        adItemViewModel = AdItemViewModel()
    }

    override fun display(
        fragment: Fragment,
        sectionItem: SectionItem
    ) {
        // Hidden until an ad is bound; it stays hidden when nothing is cached and a request was
        // already sent.
        binding.root.visibility = View.GONE

        if (sectionItem is Widget) {
            saveWidget = sectionItem
        }

        // Deferred until the view is attached, so the ad is only requested for a visible item
        binding.root.post {
            // A null parent means the view is not attached, so no ad is bound or requested.
            if (binding.root.parent == null) {
                return@post
            }

            val managers = giveMeMyManager() ?: return@post
            val widget = saveWidget ?: return@post
            val widgetName = widget.name
            val adViewManager = managers.adViewsManager
            val adSmartNative = adViewManager.giveMeSmartNativeAd(widgetName)

            if (adSmartNative != null) {
                binding.root.visibility = View.VISIBLE
                manageSmartNative(adSmartNative)
            } else {
                val adRequestManager = managers.wallyTagManager
                val requestAlreadySent = adRequestManager.giveMeWallyTagState(widgetName)
                // The flag is set before loading so another display of the same widget name sends
                // no second request; handleError resets it to false.
                if (!requestAlreadySent) {
                    adRequestManager.saveWallyTagState(widgetName, true)
                    adItemViewModel?.let { viewModel ->
                        val lifeCycleOwner = context as? LifecycleOwner ?: return@let
                        viewModel.error.observe(lifeCycleOwner, errorObserver)
                        viewModel.adState.observe(lifeCycleOwner, adStateObserver)
                        viewModel.loadAd(sectionItem, currentSectionItem, AdType.NATIVE_AD)
                    }
                }

            }
        }
    }

    internal fun onAdStateUpdate(adState: AdState) {
        // Only SmartAdLoaded does anything; every other state is ignored.
        when (adState) {
            is AdState.SmartAdLoaded -> onNativeAdLoaded(adState)
            else -> {}
        }
    }

    private fun handleError(throwable: Throwable) {
        Logger.e("Ad error", throwable)

        binding.tvNativeAdAnnouncer.visibility = View.GONE
        binding.adChoicesView.visibility = View.GONE

        binding.root.visibility = View.GONE

        val widget = saveWidget ?: return
        val widgetName = widget.name
        // Resetting both flags lets the next display of this widget send a new request.
        giveMeMyManager()?.adRequestManager?.saveAdRequestState(widgetName, false)
        giveMeMyManager()?.wallyTagManager?.saveWallyTagState(widgetName, false)

    }

    private fun saveSmartNative(sasNativeAdElement: SASNativeAdElement) {
        val widget = saveWidget ?: return
        val widgetName = widget.name
        // Cached under the widget name, so a later display of the same widget binds it without a
        // new request.
        giveMeMyManager()?.adViewsManager?.saveSmartNativeAd(widgetName, sasNativeAdElement)
    }

    private fun manageSmartNative(sasNativeAdElement: SASNativeAdElement) {
        val mediaElement = sasNativeAdElement.mediaElement


        // With a media element, the media view renders and tracks the ad; otherwise the ad choices
        // view and the static images are used.
        if(mediaElement!=null) {

            binding.adNativeMedia.setNativeAdElement(sasNativeAdElement)
            sasNativeAdElement.registerView(binding.adNativeMedia);
        } else{

            binding.adChoicesView.visibility= View.VISIBLE
            binding.adChoicesView.setNativeAdElement(sasNativeAdElement);

            val logo = sasNativeAdElement.icon
            logo?.let {
                binding.ivNativeAdCoverImage.loadAndSetImage(binding.root.context, it.url)
            }

            val image = sasNativeAdElement.coverImage
            image?.let {
                // The icon and the cover image both go to ivNativeAdCoverImage, and the cover call
                // comes second.
                binding.ivNativeAdCoverImage.loadAndSetImage(binding.root.context, it.url)
            }
        }

        binding.tvNativeAdAnnouncer.visibility = View.VISIBLE



        // Manage sponsored
        sasNativeAdElement.sponsored?.let {
            // A sponsor "X" gives "Présenté par X"; a null sponsor clears the text.
            binding.tvNativeAdAnnouncer.text = SPONSORED + sasNativeAdElement.sponsored
        } ?: run {
            binding.tvNativeAdAnnouncer.text = null
        }

        //Manage title
        binding.tvNativeAdTitle.text = sasNativeAdElement.title




        binding.root.setOnClickListener {

            // Clicks do nothing when the ad has no click URL.
            val itemUrl = sasNativeAdElement.clickUrl ?: return@setOnClickListener
            IntentUtils.openWebUrl(binding.root.context, itemUrl)
        }
    }






    private fun onNativeAdLoaded(adState: AdState.SmartAdLoaded) {
        val sasNativeAdElement = adState.adNative
        // A null adNative leaves the item hidden and caches nothing.
        sasNativeAdElement?.let { nativeAd ->
            binding.root.visibility = View.VISIBLE
            // Cached before binding, so a rebind of the same widget reuses this element.
            saveSmartNative(nativeAd)

            manageSmartNative(nativeAd)
        }
    }
}
