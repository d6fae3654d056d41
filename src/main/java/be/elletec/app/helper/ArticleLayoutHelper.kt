package be.elletec.app.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import be.elletec.app.R
import be.elletec.app.extensions.safeToColorInt
import be.elletec.app.logic.analytic.CxenseManager
import be.elletec.app.ui.articles.detail.ArticleDetailImageAdapter
import be.elletec.app.ui.photos.activity.PhotoFullScreenActivity
import be.elletec.app.utils.TimeUtils.formatFriendlyDate
import be.elletec.app.utils.TimeUtils.formatHour
import be.elletec.app.utils.TimeUtils.isToday
import be.misafen.library.core.urls.UrlsMediator
import be.misafen.library.editorial.ads.wallytag.WallyTag
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Author
import be.misafen.library.editorial.urls.ArticleScanResult
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * How an article's parts are laid out in the views of the cells and of the detail screens: dates,
 * category, authors, chapo, images, video badge, and the HTML body in a WebView.
 */
object ArticleLayoutHelper {

    /** Dates this many minutes old or less read "N minutes ago" where minutes are asked for. */
    private const val RECENT_MINUTES = 59L

    /** The colour of an article's category when its section gives none. */
    @ColorRes
    fun articleColor(article: Article): Int = R.color.section_default

    /** The section's colour of the article, else [articleColor]. */
    @ColorInt
    fun getSectionColor(article: Article, context: Context): Int =
        article.sectionColor?.safeToColorInt() ?: ContextCompat.getColor(context, articleColor(article))

    fun setArticleCategory(@ColorInt color: Int, textView: TextView, article: Article) {
        textView.text = article.mainDestinationName
        textView.setTextColor(color)
    }

    /** The authors' names, comma separated. */
    fun computeAuthors(authors: List<Author>): String =
        authors.map { it.name }.filter { it.isNotBlank() }.joinToString(", ")

    /**
     * The short date of a cell: the time for today, else the day. The later of the two dates
     * counts; null when the article has none.
     */
    fun getArticleDate(pubDate: Double, updateDate: Double): String? {
        val date = maxOf(pubDate, updateDate)
        if (date == 0.0) return null
        return if (date.isToday()) date.formatHour() else date.formatFriendlyDate()
    }

    /** The publication date of a cell ("Aujourd'hui à 10:30", "Le lundi 12 mai"). */
    fun setArticleDate(textView: TextView, pubDate: Double, updateDate: Double, useMinutes: Boolean = false) {
        textView.text = formatDate(textView.context, pubDate, useMinutes, updated = false)
    }

    /** The date of a detail screen: the update date when the article was updated after publication. */
    fun setArticleDetailsDate(textView: TextView, pubDate: Double, updateDate: Double, useMinutes: Boolean = false) {
        val updated = updateDate > pubDate
        textView.text = formatDate(textView.context, if (updated) updateDate else pubDate, useMinutes, updated)
    }

    private fun formatDate(context: Context, date: Double, useMinutes: Boolean, updated: Boolean): String {
        val minutes = (System.currentTimeMillis() / 1000 - date.toLong()) / 60
        return when {
            useMinutes && minutes in 0..RECENT_MINUTES -> if (updated) {
                context.getString(R.string.article_mod_date_recent, "$minutes min")
            } else {
                context.resources.getQuantityString(R.plurals.article_date_from, minutes.toInt(), minutes.toInt())
            }
            date.isToday() -> context.getString(
                if (updated) R.string.article_mod_date_today else R.string.article_date_today,
                date.formatHour()
            )
            else -> context.getString(
                if (updated) R.string.article_mod_date_old else R.string.article_date_old,
                date.formatFriendlyDate()
            )
        }
    }

    /** The chapo (HTML) above the body; hidden when the article has none. */
    fun displayChapo(textView: TextView, article: Article) {
        textView.visibility = if (article.chapo.isBlank()) View.GONE else View.VISIBLE
        textView.text = Html.fromHtml(article.chapo, Html.FROM_HTML_MODE_LEGACY).trim()
    }

    /** The credit of the first image; hidden when it has none. */
    fun displayImageCredit(textView: TextView, article: Article) {
        val credit = article.images.firstOrNull()?.credit.orEmpty()
        textView.visibility = if (credit.isBlank()) View.GONE else View.VISIBLE
        textView.text = credit
    }

    /** The article's images in a pager; a tap opens them full screen at that image. */
    fun displayImages(activity: Activity, viewPager: ViewPager2, article: Article) {
        viewPager.adapter = ArticleDetailImageAdapter(activity, article.images.map { it.largeUrl }) { _, position ->
            activity.startActivity(PhotoFullScreenActivity.newInstance(activity, article, position, zoomable = true))
        }
    }

    /**
     * The video badge of a cell, shown when the article has a video, with the video's length
     * ("2 min", "45 sec") where a length view is given.
     */
    fun displayArticleVideoIcon(
        article: Article,
        videoIcon: ImageView?,
        videoLength: TextView?,
        videoLengthLayout: View?,
        videoThumbnail: View?
    ) {
        val video = article.videos.firstOrNull()
        val visibility = if (video != null) View.VISIBLE else View.GONE
        videoIcon?.visibility = visibility
        videoThumbnail?.visibility = visibility
        videoLengthLayout?.visibility = visibility
        video?.let {
            videoLength?.text = if (it.lengthVideo >= 60) "${it.lengthVideo / 60} min" else "${it.lengthVideo} sec"
        }
    }

    /**
     * Loads the article's body in the web view. A tap on a link to another article calls
     * [onArticleClick] with its id, a tap on an image [onImageClick]; other links are left to the
     * web view's client. The page gets the ad targeting in `window.appAds` (see [adsScript]).
     */
    fun setBody(
        activity: Activity,
        context: Context,
        article: Article,
        webView: WebView,
        onArticleClick: (articleId: String, url: String) -> Unit,
        onImageClick: (articleId: String, imageUrl: String) -> Unit,
        urlsMediator: UrlsMediator,
        cxenseManager: CxenseManager? = null,
        wallyTags: List<WallyTag?>? = null
    ) {
        prepareWebView(webView)
        webView.addJavascriptInterface(
            BodyInterface(activity, article.id, urlsMediator, onArticleClick, onImageClick),
            BodyInterface.NAME
        )
        loadHtml(webView, article, article.body, adsScript(cxenseManager, wallyTags) + CLICK_SCRIPT)
    }

    /** Loads the content of a live widget (its last update) in the widget's web view. */
    fun setBodyForLiveWidget(article: Article, view: WebView, htmlBody: String, consentManager: CxenseManager?) {
        prepareWebView(view)
        loadHtml(view, article, htmlBody, adsScript(consentManager, null))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun prepareWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
    }

    private fun loadHtml(webView: WebView, article: Article, body: String, scripts: String) {
        val html = "<!DOCTYPE html><html><head>" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>body{margin:0;font-family:sans-serif;word-wrap:break-word}" +
            "img,iframe,video{max-width:100%;height:auto}</style>" +
            scripts + "</head><body>" + body + "</body></html>"
        webView.loadDataWithBaseURL(article.url.ifBlank { null }, html, "text/html", "utf-8", null)
    }

    /**
     * `window.appAds`: the Cxense segments of the reader and the Google ad units of the article's
     * wally tags with their targets (the segments added as `CxSegments`), for the page's ad slots.
     */
    private fun adsScript(cxenseManager: CxenseManager?, wallyTags: List<WallyTag?>?): String {
        val segments = cxenseManager?.loadSegments().orEmpty().toList()
        val ads = buildJsonObject {
            put("segments", JsonArray(segments.map { JsonPrimitive(it) }))
            put("units", JsonArray(wallyTags.orEmpty().filterNotNull().mapNotNull { tag ->
                tag.google.unitId?.let { unitId ->
                    buildJsonObject {
                        put("unitId", unitId)
                        put("targets", buildJsonObject {
                            tag.google.targets.forEach { (key, value) -> put(key, value) }
                            if (segments.isNotEmpty()) put("CxSegments", segments.joinToString(","))
                        })
                    }
                }
            }))
        }
        return "<script>window.appAds=$ads;</script>"
    }

    /** Sends taps on links and images to [BodyInterface]. */
    private const val CLICK_SCRIPT = "<script>document.addEventListener('click',function(e){" +
        "var a=e.target.closest&&e.target.closest('a');" +
        "if(a&&a.href){${BodyInterface.NAME}.onLinkClicked(a.href);}" +
        "else if(e.target.tagName==='IMG'){${BodyInterface.NAME}.onImageClicked(e.target.src);}" +
        "});</script>"

    /** The bridge of the body's page; its methods run off the main thread. */
    private class BodyInterface(
        private val activity: Activity,
        private val articleId: String,
        private val urlsMediator: UrlsMediator,
        private val onArticleClick: (String, String) -> Unit,
        private val onImageClick: (String, String) -> Unit
    ) {
        @JavascriptInterface
        fun onLinkClicked(url: String) {
            val result = urlsMediator.scan(url)
            if (result is ArticleScanResult) activity.runOnUiThread { onArticleClick(result.id, url) }
        }

        @JavascriptInterface
        fun onImageClicked(url: String) {
            activity.runOnUiThread { onImageClick(articleId, url) }
        }

        companion object {
            const val NAME = "ArticleBody"
        }
    }
}
