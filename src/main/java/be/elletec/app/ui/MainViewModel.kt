/*
 * Backs the main screen by forwarding its requests to injected editorial, URL, user, push and
 * navigation managers. Asynchronous work runs in viewModelScope, so it ends when the ViewModel is
 * cleared. Failures are caught with runCatching and logged rather than rethrown. The navigation
 * manager owns the navigation state, and screens observe it through navState(). Weather results
 * reach observers through the meteo LiveData.
 */
package be.elletec.app.ui

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.urls.UrlsMediator
import be.misafen.library.core.utils.getApplication
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.entity.PushList
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.Weather
import be.misafen.library.editorial.urls.SectionScanResult
import be.misafen.library.user.UserManager
import be.misafen.library.user.utils.InvalidTokenException
import be.elletec.app.R
import be.elletec.app.logic.ad.InterstitialAd
import be.elletec.app.logic.didomi.sdk.AdsDidomiImpl
import be.elletec.app.logic.navigation.NavStateManager
import be.elletec.app.logic.push.PrefPushTags
import be.elletec.app.logic.push.PushsManager
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.navigation.NavState
import be.elletec.app.ui.navigation.NavState.Action
import be.elletec.app.utils.UserUtils
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.smartadserver.android.library.ui.SASInterstitialManager
import kotlinx.coroutines.launch
import org.kodein.di.instance

class MainViewModel : BaseViewModel() {
    private val editorialManager: EditorialManager by instance()
    private val urlsMediator: UrlsMediator by instance()
    internal val userManager: UserManager by instance()
    internal val pushsManager: PushsManager by instance()
    private val navStateManager: NavStateManager by instance()

    val meteo = MutableLiveData<List<Weather>>()
    /**
     * Compose state, so any composable reading it recomposes when setSearchText replaces the
     * value.
     */
    var textFieldSearch: MutableState<String> = mutableStateOf("")

    fun setSearchText(text: String) {
        textFieldSearch.value = text
    }

    fun navState(): MutableLiveData<NavState> {
        return navStateManager.navState
    }

    /**
     * The update runs in a launched coroutine, so navState may not yet reflect the new section
     * when this call returns.
     */
    fun setCurrentSection(section: Section, forceAction: Action = Action.NONE) {
        viewModelScope.launch {
            navStateManager.setCurrentSection(section, forceAction)
        }
    }

    /**
     * The return value only reports whether the URL scanned as a section. True is returned before
     * the section loads, and a later load failure is only logged.
     */
    fun openSectionFromUrl(url: String): Boolean {
        val result = urlsMediator.scan(url)
        if (result !is SectionScanResult) {
            Logger.e("Failed to openSectionFromUrl, cause:", Throwable("Unknown section url: $url"))
            return false
        }
        viewModelScope.launch {
            runCatching {
                editorialManager.loadSectionWithName(result.id, "")
            }.onSuccess {
                // Forces NAVIGATE_TO instead of the default NONE.
                setCurrentSection(it, Action.NAVIGATE_TO)
            }.onFailure {
                Logger.e("Failed to openSectionFromUrl, cause:", Throwable("Failed to load section.", it))
            }
        }

        return true
    }

    fun pop(): Boolean {
        return navStateManager.pop()
    }

    fun loadMeteo() {
        viewModelScope.launch {
            runCatching {
                editorialManager.loadForecasts(getApplication().getString(R.string.conf_forecasts_url))
            }.onSuccess {
                // postValue can be called from any thread; if several values are posted before the
                // main thread runs, observers receive only the last one.
                meteo.postValue(it)
            }.onFailure {
                Logger.e("Failed to load weather, cause:", Throwable("Failed to load weather.", it))
            }
        }
    }

    fun displayInterstitialIfNeeded(activity: Activity) {
        Logger.d("displayInterstitialIfNeeded")
        viewModelScope.launch {
            // If the manager is null, nothing is shown and neither callback runs. The first lambda
            // receives the loaded ad, and the trailing lambda handles a loading error.
            AdsDidomiImpl.manager?.displayInterstitialIfNeeded(activity,
                { ad ->
                    when(ad) {
                        is AdManagerInterstitialAd -> {
                            Logger.d("GoogleAd show interstitial")
                            ad.show(activity)
                            // The display is recorded only after show has been called.
                            InterstitialAd.markAdDisplayed()
                        }
                        is SASInterstitialManager -> {
                            // A Smart ad that is not yet showable is skipped without being
                            // recorded, and ads of any other type are ignored.
                            if (ad.isShowable) {
                                Logger.d("SmartAd show interstitial")
                                ad.show()
                                InterstitialAd.markAdDisplayed()
                            }
                        }

                        else -> {
                        }
                    }
                }) {
                    Logger.d("displayInterstitialIfNeeded loading error")
                }
        }
    }

    fun reloadData() {
        navStateManager.loadMainSections()
    }

    fun autoLogin(context: Context) {
        viewModelScope.launch {
            runCatching {
                // Only InvalidTokenException leads to logout. Any other failure is only logged,
                // and the current session is left as it is.
                userManager.autoLogin()
            }.onFailure { cause ->
                when (cause) {
                    is InvalidTokenException -> {
                        Logger.e("autoLogin InvalidTokenException: logout", cause)
                        logout(context)
                    }
                    else -> {
                        Logger.e("autoLogin failure", cause)
                    }
                }
            }
        }
    }

    // Re-sends the thematic push subscriptions once, then flags them as sent.
    fun sendThematicsPushsIfNeeded(context: Context) {
        val notificationsResend = PrefFlags.isEnabled(context, "notifications_resend_attributes")
        // A true flag means the subscriptions were already sent, so nothing is loaded.
        if (notificationsResend) return
        viewModelScope.launch {
            runCatching {
                editorialManager.loadPushLists()
            }.onSuccess {
                val pushArticles = it
                val pushTags = HashMap<String, Boolean>()
                for (pushList: PushList in pushArticles) {
                    // Each push-list id maps to true only when its tag is stored locally.
                    pushTags[pushList.id] = PrefPushTags.containsTag(context, pushList.id)
                    pushsManager.setThematicsPushs(context, pushTags)
                }
                // Set only when loading succeeds, so a failed load is tried again on the next
                // call. An empty list still sets the flag without calling setThematicsPushs.
                PrefFlags.update(context, "notifications_resend_attributes", true)
            }.onFailure {
                Logger.e("loadPushList failure", it)
            }
        }
    }

    private fun logout(context: Context) {
        viewModelScope.launch {
            // Runs in its own coroutine because logout is called from inside autoLogin's failure
            // handler.
            UserUtils.logout(context, userManager, pushsManager)
        }
    }
}
