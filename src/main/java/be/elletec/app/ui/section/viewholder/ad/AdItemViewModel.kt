/*
 * Loads one ad for a widget item shown in a section. loadAd sets the loaded flag and starts a
 * coroutine in viewModelScope. That coroutine reads cached section details for the current article
 * or section to get a context and link, builds an Ad from the widget's page, position and index,
 * and hands it to the ad manager. Results arrive as AdState values on adState and failures on
 * error, and the view observes both until removeAllListeners detaches it.
 */
package be.elletec.app.ui.section.viewholder.ad

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import be.misafen.library.core.network.CachePolicy
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.ads.Ad
import be.misafen.library.editorial.ads.AdPlacement
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.logic.ad.AdState
import be.elletec.app.logic.ad.AdType
import be.elletec.app.logic.didomi.sdk.AdsDidomiImpl
import be.elletec.app.ui.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.kodein.di.instance

class AdItemViewModel : BaseViewModel() {

    internal val editorialManager: EditorialManager by instance<EditorialManager>()

    val error = MutableLiveData<Throwable>()
    val adState = MutableLiveData<AdState>()
    private val _isAlreadyLoaded = MutableStateFlow<Boolean>(false)
    /**
     * Becomes true on the first loadAd call and is not reset in this class, so callers can read it
     * to avoid requesting the same ad twice.
     */
    val isAlreadyLoaded: StateFlow<Boolean> = _isAlreadyLoaded.asStateFlow()

    internal fun loadAdFromPlacement(ad: AdPlacement, adType: AdType) {
        viewModelScope.launch {
            // When AdsDidomiImpl.manager is null, the coroutine does nothing and neither LiveData
            // receives a value; postValue lets the callbacks deliver from any thread.
            AdsDidomiImpl.manager?.loadAd(
                AdState.Loading(ad, adType),
                { state ->
                    adState.postValue(state)
                },
                { error ->
                    this@AdItemViewModel.error.postValue(error)
                })
        }
    }

    private fun loadAdPlacementFromWidget(widget: Widget, currentSectionItem: SectionItem, adType: AdType) {

        viewModelScope.launch {
            // Falls back to the root context when no cached section details are available
            var context: String? = "/"
            var link: String? = null
            try {
                // Any item type other than article or section gives null, so context stays "/" and
                // link stays null.
                val sectionDetails = when (currentSectionItem.itemType) {
                    SectionItem.Type.ARTICLE -> editorialManager.loadSectionDetailsForArticle(
                        currentSectionItem as Article,
                        CachePolicy.ONLY_CACHE,
                        1
                    )
                    SectionItem.Type.SECTION -> editorialManager.loadSectionDetails(
                        currentSectionItem as Section,
                        CachePolicy.ONLY_CACHE,
                    )
                    else -> null
                }
                if (sectionDetails != null) {
                    context = sectionDetails.context
                    link = sectionDetails.link
                }
            } catch (t: Throwable) {
                // Keep the fallback values when the section details cannot be loaded
            }

            // A missing adPage or adPosition becomes an empty string, while positionIndex is
            // passed as given.
            val ad = Ad(
                widget.options.adPage ?: "",
                widget.options.adPosition ?: "",
                widget.options.positionIndex,
                context,
                link)

            loadAdFromPlacement(ad, adType)
        }
    }

    fun loadAd(adSectionItem: SectionItem, currentSectionItem: SectionItem, adType: AdType) {

        // Throws ClassCastException when the item is not a Widget, before the flag is set.
        val widget = adSectionItem as Widget

        // Set before the asynchronous load starts, so the flag is already true while loading and
        // stays true if loading fails.
        _isAlreadyLoaded.update { true }

        loadAdPlacementFromWidget(widget, currentSectionItem, adType)
    }

    /**
     * Detaches only the observers registered by this owner.
     */
    fun removeAllListeners(lifecycleOwner: LifecycleOwner) {
        adState.removeObservers(lifecycleOwner)
        error.removeObservers(lifecycleOwner)
    }
}
