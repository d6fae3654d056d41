package be.elletec.app.components.melsadex

import android.view.View
import android.view.ViewGroup
import be.elletec.app.components.melsadex.baseView.ObservableContainerAdView
import be.elletec.app.components.melsadex.baseView.ObservableWebView
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.renderer.InReadAdView

/**
 * Keeps an in-read ad in step with an article's web view: [injectJS] opens an empty slot in the
 * page, the ad views go into [adContainer], laid over the web view from its top and moved down to
 * the slot, and [updateSlot] gives the slot the ad's height so the text makes room for it.
 */
class SyncAdWebView(
    private val webView: ObservableWebView,
    private val adContainer: ObservableContainerAdView,
    private val articleUrl: String,
    private val listener: Listener,
) {

    /**
     * Told once the slot is in the page, so that an ad can be requested for it.
     */
    interface Listener {
        fun onHelperReady(adContainer: ViewGroup, articleUrl: String)
    }

    /**
     * Adds the slot after the page's first paragraph (at the end when there is none), places the
     * container on it and tells the listener.
     */
    fun injectJS() {
        webView.evaluateJavascript(SLOT_SCRIPT) { top ->
            placeContainer(top)
            listener.onHelperReady(adContainer, articleUrl)
        }
    }

    fun registerTrackerView(trackerView: AdOpportunityTrackerView) {
        adContainer.addView(trackerView)
    }

    fun registerAdView(adView: InReadAdView) {
        adContainer.addView(adView)
        adContainer.visibility = View.VISIBLE
    }

    /**
     * Gives the container and the slot [height] pixels. The page counts in CSS pixels, so the
     * slot gets the height divided by the screen density; the text below it moves, so the
     * container is placed again.
     */
    fun updateSlot(height: Int) {
        adContainer.layoutParams = adContainer.layoutParams.apply { this.height = height }
        val cssHeight = height / webView.resources.displayMetrics.density
        webView.evaluateJavascript("$SLOT.style.height='${cssHeight}px';$SLOT_TOP") { placeContainer(it) }
    }

    /**
     * Takes the ad views out and closes the slot; the slot stays in the page.
     */
    fun closeAd() {
        adContainer.removeAllViews()
        adContainer.visibility = View.GONE
        webView.evaluateJavascript("$SLOT.style.height='0px'", null)
    }

    /**
     * Closes the ad and takes the slot out of the page.
     */
    fun clean() {
        closeAd()
        webView.evaluateJavascript("$SLOT.remove()", null)
    }

    /**
     * [top] is the slot's top in CSS pixels as the page returns it, "null" when there is no slot.
     */
    private fun placeContainer(top: String?) {
        val cssTop = top?.toFloatOrNull() ?: return
        adContainer.translationY = cssTop * webView.resources.displayMetrics.density
    }

    companion object {
        private const val SLOT = "document.getElementById('inread_slot')"
        private const val SLOT_TOP = "$SLOT.getBoundingClientRect().top+window.scrollY"
        private const val SLOT_SCRIPT = "(function(){if(!$SLOT){var s=document.createElement('div');" +
            "s.id='inread_slot';var p=document.querySelector('p');" +
            "if(p)p.after(s);else document.body.appendChild(s);}return $SLOT_TOP;})()"
    }
}
