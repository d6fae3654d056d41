/*
 * Routes an incoming intent to a screen. A non-empty article URL is resolved to an article id,
 * loaded and shown; otherwise the intent's data URI is matched by path to bottom-bar destinations,
 * notifications, logout or authentication. Most destinations go through navigate, which shows
 * authentication instead when no user is logged in. Article ids come first from urlsMediator.scan
 * and otherwise from an all-digit last path segment, then load in the lifecycle owner's coroutine
 * scope. Every activity started here replaces the existing task.
 */
package be.elletec.app.logic.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import be.misafen.library.core.urls.UrlsMediator
import be.misafen.library.core.utils.getApplication
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.urls.ArticleScanResult
import be.misafen.library.user.UserManager
import be.elletec.app.R
import be.elletec.app.logic.ArticleContext
import be.elletec.app.logic.navigation.BottombBarHelper
import be.elletec.app.logic.push.PushsManager
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.authentication.AuthenticationActivity
import be.elletec.app.ui.notifications.NotificationActivity
import be.elletec.app.utils.UserUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

object DeeplinkingManager : DIAware {

    /**
     * Built from the application context, so this singleton never holds an activity; the services
     * below are resolved from that container on first use.
     */
    override val di: DI by closestDI(getApplication().applicationContext)
    private val urlsMediator: UrlsMediator by instance()
    internal val editorialManager: EditorialManager by instance()
    internal val userManager: UserManager by instance()
    internal val pushManager : PushsManager by instance()

    /**
     * Login gate: the listener runs only for a logged-in user; otherwise the authentication screen
     * opens and the requested destination is dropped.
     */
    private fun navigate(context: Context, listener: (Context) -> Unit) {
        if (userManager.isLogged) {
            listener(context)
        } else {
            displayAuthentication(context)
        }
    }

    private fun displayNotifications(context: Context) =
        startActivity(context, NotificationActivity.newInstance(context))

    private fun displayAuthentication(context: Context) =
        startActivity(context, AuthenticationActivity.newInstance(context))

    /**
     * NEW_TASK together with CLEAR_TASK empties the current task, so the started activity becomes
     * its only one; NEW_TASK also allows starting from a non-activity context.
     */
    private fun startActivity(context: Context, intent: Intent) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    /**
     * A non-empty articleUrl wins even when intent.data is set, and it skips the login check that
     * the URI article branch applies before loading.
     */
    fun handleUrl(context: Context, lifecycleOwner: LifecycleOwner, intent: Intent, articleUrl: String?) {
        log("intent.action = ${intent.action}")
        log("intent.data = ${intent.data}")
        log("intent.dataString = ${intent.dataString}")
        log("intent.data.scheme = ${intent.data?.scheme}")
        log("intent.data.host = ${intent.data?.host}")
        log("intent.data.path = ${intent.data?.path}")
        log("articleUrl = $articleUrl")
        if (!articleUrl.isNullOrEmpty()) {
            handleArticleUrl(context, lifecycleOwner, articleUrl)
        } else {
            handleDeeplink(context, lifecycleOwner, intent)
        }
    }

    private fun handleDeeplink(context: Context, scope: LifecycleOwner, intent: Intent) {
        // An intent without data does nothing. Schemes starting with the http or https resource
        // strings go to the article branch below; every other scheme is matched by path.
        intent.data?.let { uri ->

            if (!uri.scheme!!.startsWith(context.getString(R.string.deeplinking_scheme_http)) && !uri.scheme!!.startsWith(
                    context.getString(R.string.deeplinking_scheme_https)
                )
            ) {

                // Compared against the whole URI string, so any query, fragment or trailing slash
                // misses this branch; logout runs in the owner's scope and the method returns
                // before path matching.
                if(uri.toString()=="rtlapp://logout"){
                    scope.lifecycleScope.launch {
                        UserUtils.logout(context, userManager, pushManager)
                    }
                    return
                }

                // Only the path is compared, so the host is ignored: two custom-scheme URIs with
                // different hosts but the same path take the same branch.
                val path = uri.path
                when {
                    path == context.getString(R.string.deeplinking_une) -> {
                        log("Deeplink match \"une\"")
                        navigate(context, BottombBarHelper::navigateToLaUne)
                    }
                    path == context.getString(R.string.deeplinking_videos) -> {
                        log("Deeplink match \"videos\"")
                        navigate(context, BottombBarHelper::navigateToVideos)
                    }
                    path == context.getString(R.string.deeplinking_account) -> {
                        log("Deeplink match \"ma une\"")
                        navigate(context, BottombBarHelper::navigateToAccount)
                    }
                    path == context.getString(R.string.deeplinking_section) -> {
                        log("Deeplink match \"section\"")
                        when (userManager.isLogged) {
                            true -> {
                                log("Not implemented !")
                            }
                            else -> {
                                displayAuthentication(context)
                            }
                        }
                    }
                    // A logged-in user lands on La une; anyone else sees authentication, the same
                    // outcome navigate gives.
                    path == context.getString(R.string.deeplinking_login) -> {
                        log("Deeplink match \"login\"")
                        when (userManager.isLogged) {
                            true -> {
                                navigate(context, BottombBarHelper::navigateToLaUne)
                            }
                            else -> {
                                displayAuthentication(context)
                            }
                        }
                    }
                    path == context.getString(R.string.deeplinking_notifications) -> {
                        log("Deeplink match \"notifications\"")
                        navigate(context, ::displayNotifications)
                    }
                    path == context.getString(R.string.deeplinking_newsletters) -> {
                        log("Deeplink match \"newsletters\"")
                        navigate(context) {
                            log("Not implemented !")
                        }
                    }
                    else -> {
                        // Unknown paths open La une directly, without the login gate the other
                        // branches use.
                        log("Deeplink \" ${uri.path} \" not handled by application.")
                        // Just go to "La une"
                        BottombBarHelper.navigateToLaUne(context)
                    }
                }
            } else {
                log("Deeplink match *\"article\"*")
                when (userManager.isLogged) {
                    true -> {
                        // The full data string, query included, is what urlsMediator.scan and the
                        // digit fallback receive.
                        val articleUrl = intent.dataString!!
                        handleArticleUrl(context, scope, articleUrl)
                    }
                    else -> {
                        displayAuthentication(context)
                    }
                }
            }
        }
    }

    private fun handleArticleUrl(context: Context, scope: LifecycleOwner, url: String) {
        if (url.isNotEmpty()) {
            when (val result = urlsMediator.scan(url)) {
                is ArticleScanResult -> {
                    handleArticleId(context, scope, result.id, url)
                }
                else -> {
                    val match = scan(url)
                    if (match != null) {
                        handleArticleId(context, scope,match, url)
                    } else {
                        navigate(context, BottombBarHelper::navigateToLaUne)
                    }
                }
            }
        }
    }

    /**
     * The load runs in the owner's lifecycleScope, so it is cancelled when the owner is destroyed.
     * runCatching also catches CancellationException, so it is rethrown rather than treated as a
     * failed load.
     */
    private fun handleArticleId(context: Context, scope: LifecycleOwner, nodeId: String, baseUrl: String? = null) {
        scope.lifecycleScope.launch {
            // A failed article load falls back to "La une" behind the login gate.
            runCatching {
                editorialManager.loadArticleDetail(nodeId)
            }.onSuccess { article ->
                handleArticle(context, article)
            }.onFailure { error ->
                if (error is CancellationException) throw error
                navigate(context, BottombBarHelper::navigateToLaUne)
            }
        }
    }

    /**
     * Opens MainActivity on the single article in a fresh task.
     */
    internal fun handleArticle(context: Context, article: Article) {
        startActivity(context, MainActivity.newInstance(context, ArticleContext.SINGLE_ARTICLE, article, true))
    }

    private fun scan(urlString: String): String? {
        return try {
            val splits = Uri.parse(urlString).pathSegments
            val last = splits.last()
            if (TextUtils.isDigitsOnly(last)) {
                last
            } else null
        } catch (exception: Exception) {
            null
        }
    }


    fun urlViewName(context: Context, name: String): String {
        return "${context.getString(R.string.deeplinking_scheme_app)}://view/$name"
    }

    private fun log(message: String) {}

}
