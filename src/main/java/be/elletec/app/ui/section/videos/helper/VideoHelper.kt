package be.elletec.app.ui.section.videos.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebView
import be.elletec.app.ui.section.videos.detail.FullScreenClient
import be.misafen.library.editorial.entity.Article
import java.util.WeakHashMap

/**
 * Plays an article's video in a web view: the video platform's player page.
 */
object VideoHelper {

    /** The web views whose player may not go full screen (see [loadVideo]). */
    private val noFullScreen = WeakHashMap<WebView, Boolean>()

    /** The player page of the article's first video, else the article's video source. */
    fun getVideoUrl(article: Article?): String? =
        article?.videos?.firstOrNull()?.playerLink?.takeIf { it.isNotBlank() }
            ?: article?.videoSrc?.takeIf { it.isNotBlank() }

    /**
     * Sets the web view up for a player: JavaScript, storage, and full screen through
     * [FullScreenClient] while [shouldShowFullScreen] allows it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebview(webView: WebView, activity: Activity, shouldShowFullScreen: () -> Boolean = { true }) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = FullScreenClient(activity) {
            noFullScreen[webView] != true && shouldShowFullScreen()
        }
    }

    /**
     * Loads the player page; a live plays without a tap. Returns false for a blank url, when
     * nothing is loaded.
     */
    fun loadVideo(url: String, webView: WebView, isLive: Boolean, showFullscreenVideo: Boolean): Boolean {
        if (url.isBlank()) return false
        webView.settings.mediaPlaybackRequiresUserGesture = !isLive
        noFullScreen[webView] = !showFullscreenVideo
        webView.loadUrl(url)
        return true
    }

    /** Pauses the page's videos. */
    fun pause(webView: WebView) {
        webView.evaluateJavascript("document.querySelectorAll('video').forEach(function(v){v.pause();});", null)
    }
}
