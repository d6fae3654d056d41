/*
 * Loads an ad that is looked up by name in the injected AdConfig. It sets the entry's content URL
 * and optional context, then sends it to the ad manager with a banner type when none is given.
 * States and failures are posted to adState and error. Names not found in the config are ignored,
 * and nothing is posted for them.
 */
package be.elletec.app.ui.section.viewholder.ad

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import be.misafen.library.editorial.ads.Ad
import be.misafen.library.editorial.ads.AdConfig
import be.misafen.library.editorial.ads.AdPlacement
import be.elletec.app.logic.ad.AdState
import be.elletec.app.logic.ad.AdType
import be.elletec.app.logic.didomi.sdk.AdsDidomiImpl
import be.elletec.app.ui.BaseViewModel
import kotlinx.coroutines.launch
import org.kodein.di.instance

class AdItemWitAdsConfigViewModel : BaseViewModel() {

    private val adConfig: AdConfig by instance<AdConfig>()

    val error = MutableLiveData<Throwable>()
    val adState = MutableLiveData<AdState>()

    fun loadAd(
        name: String,
        adType: AdType?,
        contentUrl: String?,
        context: String?
    ) {
        (adConfig.ads[name] as Ad?)?.let { ad ->
            ad.contentUrl = contentUrl
            // contentUrl is always overwritten, even with null, but a null context leaves the
            // configured context unchanged.
            context?.let { ad.context = it }
            loadAdFromPlacement(ad, adType ?: AdType.BANNER)
        }
    }

    private fun loadAdFromPlacement(ad: AdPlacement, adType: AdType) {
        viewModelScope.launch {
            // When AdsDidomiImpl.manager is null, nothing is loaded and nothing is posted.
            AdsDidomiImpl.manager?.loadAd(
                AdState.Loading(ad, adType),
                { state ->
                    adState.postValue(state)
                },
                { error ->
                    this@AdItemWitAdsConfigViewModel.error.postValue(error)
                })
        }
    }

    /**
     * Removes only this owner's observers from both LiveData fields.
     */
    fun removeAllListeners(lifecycleOwner: LifecycleOwner) {
        adState.removeObservers(lifecycleOwner)
        error.removeObservers(lifecycleOwner)
    }
}
