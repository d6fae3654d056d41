package be.elletec.app.components.customViews

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * VideoView.
 *
 * Takes care of displaying videos.
 */
class VideoComponent(context: Context, attributeSet: AttributeSet) :
    WebView(context, attributeSet) {

    fun load(url: String) {
        loadUrl(url)
    }

    /**
     * Extract the video URL from the src attribute of an iframe.
     *
     * @param iframe     HTML of the iframe embedding the video
     * @return <code>String</code> the trimmed video URL
     */
    fun extractUrlFromIFrame(iframe: String): String {
        // Takes the text between the first src=" and the first " frameborder, e.g. src=" a/b "
        // frameborder gives "a/b" after trim. If the end marker is absent, substring throws.
        val url = iframe.substring(
            iframe.indexOf(IFRAME_URL_START) +
                    IFRAME_URL_START.length, iframe.indexOf(
                IFRAME_URL_END
            )
        )
        return url.trim()
    }

    init {
        // A plain WebViewClient keeps page loads inside this view instead of handing them to
        // another app.
        webViewClient = WebViewClient()
        settings.javaScriptEnabled = true
    }

    companion object {
        private const val IFRAME_URL_START = "src=\""
        private const val IFRAME_URL_END = "\" frameborder"
    }
}
