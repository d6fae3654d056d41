/*
 * Loads a URL into a web view only when userManager reports a logged-in user. Otherwise the view
 * is hidden. For a logged-in user, the URL goes through manageWebView, whose callback configures
 * the settings and then loads the page.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebSettings
import be.elletec.app.ui.views.BaseWebView

class NewsletterWebView(context: Context, attrs: AttributeSet) : BaseWebView(context, attrs) {

    fun load(url: String) {
        if (userManager.isLogged) {
            manageWebView(url) { url ->
                displayWebViewBody(url)
            }
        } else {
            // GONE removes the view from layout entirely, and nothing in this class makes it
            // visible again.
            this.visibility = View.GONE
        }
    }

    private fun displayWebViewBody(url: String) {
        val webSettings = settings
        webSettings.domStorageEnabled = true
        webSettings.loadsImagesAutomatically = true
        webSettings.javaScriptEnabled = true
        // LOAD_NO_CACHE makes every load fetch the page from the network instead of the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setNeedInitialFocus(false)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        isScrollContainer = true
        isHapticFeedbackEnabled = false

        loadUrl(url)
    }
}
