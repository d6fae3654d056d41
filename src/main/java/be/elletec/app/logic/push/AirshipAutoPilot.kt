/*
 * Configures the Airship push SDK and routes taps on push notifications either to one article or
 * to the home screen. The SDK calls createAirshipConfigOptions to build its configuration and
 * onAirshipReady once it is set up. The latter installs a listener whose onNotificationOpened
 * reads the EXTRA_NEWS value from the push bundle. A non-empty URL opens ArticleDetailActivity in
 * single-article mode; anything else launches MainActivity. Both start as a new task and clear
 * activities above an existing instance.
 */
package be.elletec.app.logic.push

import android.content.Context
import android.content.Intent

import be.elletec.app.R
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.articles.detail.ArticleDetailActivity

import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.PrivacyManager
import com.urbanairship.UAirship
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener

class AirshipAutoPilot : Autopilot() {
    private val notificationChannel = "rtlinfo"

    /**
     * Launch the home view
     */
    private fun launchHomeView(context: Context) {
        val intent = MainActivity
            .newInstance(context)
            .apply {
                // NEW_TASK is required because the caller passes the application context, which is
                // not an Activity.
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

        context.startActivity(intent)
    }

    /**
     * Launch the detail activity for a specific news.
     */
    private fun launchArticleView(
        context: Context,
        newsUrl: String,
    ) {
        val intent =
            ArticleDetailActivity.newIntent(
                context,
                ArticleContext.SINGLE_ARTICLE,
                url = newsUrl,
            ).apply {
                // Same flags as the home launch, so opening from a notification works without an
                // Activity context.
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

        context.startActivity(intent)
    }

    override fun onAirshipReady(airship: UAirship) {
        // Set the custom listener
        airship.pushManager.notificationListener =
            object : NotificationListener {
                override fun onNotificationPosted(notificationInfo: NotificationInfo) {
                    // Do nothing
                }

                override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
                    // The listener has no Context of its own, so the SDK's application context is
                    // used to start activities.
                    val context = UAirship.getApplicationContext()
                    val notification = notificationInfo.message.pushBundle
                    val newsUrl = notification.getString(EXTRA_NEWS)
                    // Null and empty values both fall back to the home screen.
                    if (!newsUrl.isNullOrEmpty()) {
                        launchArticleView(context, newsUrl)
                    } else {
                        launchHomeView(context)
                    }
                    // Returning true reports the open as handled here, so the SDK does not launch
                    // its own default activity.
                    return true
                }

                // Returning false leaves foreground action button taps to the SDK's default
                // handling.
                override fun onNotificationForegroundAction(
                    notificationInfo: NotificationInfo,
                    actionButtonInfo: NotificationActionButtonInfo,
                ): Boolean = false

                override fun onNotificationBackgroundAction(
                    notificationInfo: NotificationInfo,
                    actionButtonInfo: NotificationActionButtonInfo,
                ) {
                    // Do nothing
                }

                override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
                    // Do nothing
                }
            }
    }

    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions {
        // Because setInProduction is true, the production key and secret are the ones used. The EU
        // site selects the European data center, and all privacy features plus channel capture are
        // enabled.
        return AirshipConfigOptions.Builder()
            .setDevelopmentAppKey("YOUR_DEVELOPMENT_APP_KEY")
            .setDevelopmentAppSecret("YOUR_DEVELOPMENT_APP_SECRET")
            .setProductionAppKey("YOUR_PRODUCTION_APP_KEY")
            .setProductionAppSecret("YOUR_PRODUCTION_APP_SECRET")
            .setInProduction(true)
            .setNotificationIcon(R.drawable.ic_push_noti)
            .setNotificationChannel("com.urbanairship.default")
            .setSite("EU")
            .setUrlAllowList(arrayOf("*"))
            .setEnabledFeatures(PrivacyManager.Feature.ALL)
            .setChannelCaptureEnabled(true)
            .build()
    }

    companion object {
        /**
         * Bundle key to the newsUrl.
         */
        const val EXTRA_NEWS = "newsUrl"
    }
}
