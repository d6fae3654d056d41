/*
 * Base for ad managers that records a loading state per ad placement, so one placement is not
 * requested twice. It also reads the device advertising ID in the background and hands
 * interstitial pacing to the InterstitialAd counter. loadAd gates a request, and setLoadingState
 * records its progress. All coroutines run on Dispatchers.Default under one shared Job.
 */
package be.elletec.app.logic.ad

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import kotlin.coroutines.CoroutineContext

/**
 * Main class to run the ads
 */
abstract class AdManager(val appContext: Context): DIAware, CoroutineScope {

    /** One Job shared by all work launched in the manager's scope. */
    protected val job: Job = Job()

    override val di: DI by closestDI(appContext)

    private class AdLoadingState(
        val isLoading: Boolean,
        val adState: AdState
    ) {
        // Only a finished GAM load counts, so a SmartAdLoaded entry that is not loading lets
        // loadAd return true again.
        fun hasAlreadyLoaded(): Boolean {
            return !isLoading && adState is AdState.GAMLoaded
        }
    }

    /**
     * Entries match on AdPlacement equality, and the list is replaced rather than mutated on each
     * change.
     */
    private var loadingStates: List<AdLoadingState> = listOf()
    private var _advertisingId: String = "00000000-0000-0000-0000-000000000000"

    val advertisingId: String get() = _advertisingId

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    init {
        loadAdvertisingId()
    }

    private fun loadAdvertisingId() {
        launch {
            runCatching {
                AdvertisingIdClient.getAdvertisingIdInfo(appContext)
            }.onSuccess {
                // A null info or id leaves the current value, and runCatching drops any exception.
                _advertisingId = it?.id ?: return@launch
            }
        }
    }


    fun canLoadInterstitial(): Boolean {
        return InterstitialAd.canLoadInterstitial()
    }

    fun updateInterstitialCounter() {
        InterstitialAd.updateInterstitialCounter()
    }

    /**
     * Returns true when the ad still has to be loaded; an ad already loaded is handed to [onSuccess] instead
     */
    open suspend fun loadAd(
        adState: AdState,
        onSuccess: (AdState) -> Unit,
        onError: (Throwable) -> Unit
    ): Boolean {
        // Example: the first call for a placement appends a loading entry and returns true. A
        // second call while it is loading returns false with no callback. onError is never called
        // here.
        val loadingState = loadingStates.firstOrNull { it.adState.ad == adState.ad }
        if (loadingState != null && loadingState.isLoading) {
            return false
        }
        if (loadingState != null && loadingState.hasAlreadyLoaded()) {
            onSuccess(loadingState.adState)
            return false
        }
        // An existing idle, non-GAM entry is left unchanged.
        if (loadingState == null) {
            loadingStates = loadingStates + AdLoadingState(true, adState)
        }
        return true
    }

    /**
     * Replaces the placement's entry or appends one. Passing the loaded state lets a later loadAd
     * hand it to onSuccess.
     */
    protected fun setLoadingState(adState: AdState, isLoading: Boolean) {
        val loadingState = loadingStates.firstOrNull { it.adState.ad == adState.ad }
        loadingStates = if (loadingState == null) {
            loadingStates + AdLoadingState(isLoading, adState)
        } else {
            loadingStates.map {
                if (it.adState.ad == adState.ad) AdLoadingState(isLoading, adState) else it
            }
        }
    }

    /**
     * Load an [InterstitialAd]
     */
    abstract suspend fun loadInterstitialAd (activity: Activity)

    open suspend fun displayInterstitialIfNeeded(
        activity: Activity,
        onAdLoaded: (Any) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        displayInterstitialAd(activity, onAdLoaded, onError)
    }

    /**
     * Display an [InterstitialAd]
     */
    abstract suspend fun displayInterstitialAd(
        activity: Activity,
        onAdLoaded: (Any) -> Unit,
        onError: (Throwable) -> Unit
    )
}
