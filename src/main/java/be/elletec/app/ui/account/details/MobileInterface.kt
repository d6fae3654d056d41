/*
 * Bridges script in an authentication page to native login and logout. Each entry point launches a
 * coroutine in lifecycleScope, and isAuthenticationPage gates it on the WebView's current URL. A
 * successful login updates push properties and restarts MainActivity, while logout is delegated to
 * UserUtils. isLogged is seeded by the creator and set here after login.
 */
package be.elletec.app.ui.account.details

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.lifecycle.LifecycleCoroutineScope

import be.misafen.library.core.logger.Logger
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.TokenCredentials
import be.elletec.app.R
import be.elletec.app.logic.push.PushsManager
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.utils.UserUtils

import kotlinx.coroutines.launch

class MobileInterface(
    private val context: Context,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val userManager: UserManager,
    private val pushsManager: PushsManager,
    private val webView: WebView,
    private var isLogged: Boolean
) {
    /**
     * WebView calls this on a background thread, so WebView access waits for the launched
     * coroutine, which lifecycleScope runs on the main thread and cancels once the lifecycle is
     * destroyed.
     */
    @JavascriptInterface
    fun confirmLogin(token: String) {
        // The literal token "logout" routes to the logout path and is never sent to login.
        if (token == "logout") {
            confirmLogout()
            return
        }
        // Once logged in, later calls are ignored. isLogged turns true only after login succeeds.
        if (!isLogged) {
            lifecycleScope.launch {
                // Checked inside the coroutine, so if the page has already left the authentication
                // site when this runs, it does not log in.
                if (!isAuthenticationPage()) {
                    return@launch
                }
                try {
                    userManager.login(TokenCredentials(token))
                } catch (e: Exception) {
                    Logger.e("Login failure", e)
                    return@launch
                }
                // A failed push update is logged and does not block the logged-in restart.
                try {
                    pushsManager.updateUserProperties()
                } catch (e: Exception) {
                    Logger.e("Push properties update failure", e)
                }
                try {
                    isLogged = true
                    Logger.d("confirmLogin")
                    val intent = MainActivity.newInstance(context).apply {
                        // CLEAR_TASK only takes effect with NEW_TASK; together they drop the
                        // existing task so MainActivity starts as its only activity.
                        this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Logger.e("Login failure", e)
                }
            }
        }
    }

    @JavascriptInterface
    fun confirmLogout() {
        lifecycleScope.launch {
            if (!isAuthenticationPage()) {
                return@launch
            }
            UserUtils.logout(context, userManager, pushsManager)
        }
    }

    /**
     * True when the page URL starts with the configured base URL or its flag-rewritten variant; a
     * null URL, as before any load, counts as false.
     */
    private fun isAuthenticationPage(): Boolean {
        val pageUrl = webView.url ?: return false
        val baseUrl = context.getString(R.string.conf_authentication_base_url)
        // The staging flag is checked first, so it wins when both are on; with neither flag,
        // debugBaseUrl equals baseUrl.
        val debugBaseUrl = when {
            PrefFlags.isEnabled(context, "debug_gigya_staging") ->
                baseUrl.replace("www.media.example/moncompte/v3", "portabilite-staging.media.example")
            PrefFlags.isEnabled(context, "debug_gigya") ->
                baseUrl.replace("www.media.example/moncompte/v3", "portabilite.media.example/moncompteeu")
            else -> baseUrl
        }
        return pageUrl.startsWith(baseUrl) || pageUrl.startsWith(debugBaseUrl)
    }

    companion object {
        /**
         * Name the page script uses for this object; WebViewFragment registers the interface under
         * it.
         */
        const val NAME = "MobileInterface"
    }
}
