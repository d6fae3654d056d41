package be.elletec.app.ui.section.videos.detail

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

/**
 * Shows a web player's full-screen view over the whole activity, when [fullscreenCallback]
 * allows it, and puts the screen back as it was when the player leaves full screen.
 */
class FullScreenClient(
    private val activity: Activity,
    private val fullscreenCallback: () -> Boolean
) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    private var originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (customView != null || !fullscreenCallback()) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        originalOrientation = activity.requestedOrientation
        (activity.window.decorView as ViewGroup).addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // A video may be turned sideways, even where the app keeps to portrait.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun onHideCustomView() {
        val view = customView ?: return
        (activity.window.decorView as ViewGroup).removeView(view)
        customView = null
        activity.requestedOrientation = originalOrientation
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
