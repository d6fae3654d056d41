/*
 * Wraps Firebase Remote Config to expose a feature flag and feed one reading threshold to the
 * interstitial ad logic. `init` sets a one-hour minimum fetch interval and a default interval of
 * 4. `fetch` and the real-time listener from `handleUpdate` both send values to one private
 * handler. That handler acts only on the interval key and passes the result to `InterstitialAd`.
 */
package be.elletec.app.logic.remoteconfig

import android.util.Log
import be.elletec.app.RTLApplication
import be.elletec.app.logic.ad.InterstitialAd
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

private const val KEY_SHOW_SAVE_ARTICLE_BUTTON = "show_save_article_button"
private const val KEY_INTERVAL_OPENING_ARTICLE_BETWEEN_INTERSTITIAL = "interval_opening_article_between_interstitial"

class RemoteConfigManager {

    private var application: RTLApplication? = null
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    fun init() {
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 3600
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        mapOf(
            KEY_INTERVAL_OPENING_ARTICLE_BETWEEN_INTERSTITIAL to 4L
        ).also(remoteConfig::setDefaultsAsync)
    }

    fun fetch() {
        // The listener runs whether the fetch succeeded or not. It walks every active value,
        // defaults included, so a failed fetch still applies the current threshold.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            remoteConfig.all.onEach { (key, value) ->
                saveIntervalOpeningArticleBetweenInterstitial(key, value)
            }
        }
    }

    fun saveApplication(app: RTLApplication) {
        application = app
    }

    fun handleUpdate() {
        remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                remoteConfig.activate().addOnCompleteListener {
                    val updatedKeys = configUpdate.updatedKeys
                    // The interval value is read for every updated key, but the handler ignores
                    // other keys. The threshold therefore changes only when the interval key is
                    // among the updated ones.
                    updatedKeys.onEach { key ->
                        val value = remoteConfig.getValue(KEY_INTERVAL_OPENING_ARTICLE_BETWEEN_INTERSTITIAL)
                        saveIntervalOpeningArticleBetweenInterstitial(key, value)
                    }
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                Log.e("RemoteConfigManager", "Config update error: ${error.message}", error)
            }
        })
    }

    fun isShowSaveArticleButtonEnabled(): Boolean {
        // No default is set for this key in `init`, so it reads false unless the server provides a
        // value.
        return remoteConfig.getBoolean(KEY_SHOW_SAVE_ARTICLE_BUTTON)
    }

    private fun saveIntervalOpeningArticleBetweenInterstitial(key: String, value: FirebaseRemoteConfigValue) {
        try {
            when (key) {
                KEY_INTERVAL_OPENING_ARTICLE_BETWEEN_INTERSTITIAL -> {
                    // A value that cannot be read as a long throws here. The catch below handles
                    // it and the previous threshold stays.
                    val rawValue = value.asLong()
                    // Negative values fall back to the default threshold
                    val threshold = if (rawValue >= 0) rawValue.toInt() else InterstitialAd.DEFAULT_READING_ARTICLE
                    InterstitialAd.setReadingArticleThreshold(threshold)
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
