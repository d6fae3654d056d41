package be.elletec.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import be.elletec.app.R
import be.misafen.library.core.logger.Logger

object IntentUtils {

    /**
     * Opens the url outside the app, in the browser or the app that handles it. A blank url or
     * one nothing can open is only logged.
     */
    fun openWebUrl(context: Context, url: String?) {
        if (url.isNullOrBlank()) return
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Opens the url in a Custom Tab, on top of the app.
     */
    fun openWebUrlInApp(context: Context, url: String) {
        try {
            CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            Logger.e("No activity to open $url", e)
        }
    }

    /**
     * Opens the companion video app, or its store page when it is not installed.
     */
    fun openRTLplayApp(context: Context) {
        val appPackage = context.getString(R.string.deeplinking_package_name_rtlplay)
        val intent = context.packageManager.getLaunchIntentForPackage(appPackage)
        if (intent != null) {
            start(context, intent)
        } else {
            launchPlayStoreWithAppPackage(context, appPackage)
        }
    }

    /**
     * Opens the store page of the app: in the store app, else on the store's web site.
     */
    fun launchPlayStoreWithAppPackage(context: Context, appPackage: String) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackage"))
        if (market.resolveActivity(context.packageManager) != null) {
            start(context, market)
        } else {
            openWebUrl(context, "https://play.google.com/store/apps/details?id=$appPackage")
        }
    }

    private fun start(context: Context, intent: Intent) {
        // Outside an activity, the new screen needs a task of its own.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e("No activity for ${intent.data ?: intent.component}", e)
        }
    }
}
