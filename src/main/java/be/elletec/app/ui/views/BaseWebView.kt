/*
 * Gives web content the signed-in user's login token as a cookie before a caller sets up this
 * WebView for a url. Both manageWebView overloads set cookies before calling the caller's
 * setAttributes callback. The article overload first works out the url and stops if there is none.
 * The UserManager comes from the Kodein container found from the view's context.
 */
package be.elletec.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebView

import be.misafen.library.editorial.entity.Article
import be.misafen.library.user.UserManager
import be.elletec.app.R

import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

open class BaseWebView: WebView, DIAware {
    override val di by closestDI(context)

    val userManager: UserManager by instance()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun manageWebView(url: String, setAttributes: (url: String) -> Unit) {
        manageCookies(url)
        setAttributes(url)
    }

    /**
     * If getUrl returns null or an empty string, neither cookie setup nor setAttributes runs.
     */
    fun manageWebView(article: Article, getUrl: (article: Article) -> String?, setAttributes: (url: String) -> Unit) {
        val url = getUrl(article)
        if (url.isNullOrEmpty()) {
            return
        }
        manageCookies(url)
        setAttributes(url)
    }

    // Hands the login token to the web content as a cookie, unless one is already set for the url
    private fun manageCookies(url: String) {
        // Does nothing when no one is logged in or the login has no token; inside run, this is the
        // token string.
        userManager.login?.loginToken?.run {
            CookieManager.getInstance().also {
                if (it.getCookie(url) == null) {
                    it.setAcceptCookie(true)
                    // Turns on third-party cookies only for this view instance.
                    it.setAcceptThirdPartyCookies(this@BaseWebView, true)

                    // R.string.cookie is a format string that gets the token as its one argument.
                    val rawCookie = context.getString(R.string.cookie, this)
                    it.setCookie(url, rawCookie)
                }
            }
        }
    }
}
