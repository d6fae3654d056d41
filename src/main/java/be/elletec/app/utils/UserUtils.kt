/*
 * Signs the user out: it clears a stored flag and all web cookies, logs out of UserManager,
 * updates push user properties, then opens the authentication screen as a new task.
 */
package be.elletec.app.utils

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager

import be.misafen.library.user.UserManager
import be.elletec.app.logic.push.PushsManager
import be.elletec.app.ui.authentication.AuthenticationActivity

object UserUtils {

    suspend fun logout(context: Context, userManager: UserManager, pushsManager: PushsManager) {
        // Removes the "finished" key from the "ownpage" preferences; apply writes it in the
        // background.
        context.getSharedPreferences("ownpage", Context.MODE_PRIVATE)
                .edit()
                .remove("finished")
                .apply()

        // Also removes the login-token cookie that BaseWebView sets.
        CookieManager.getInstance().removeAllCookies {}

        userManager.logout()
        pushsManager.updateUserProperties()

        AuthenticationActivity.newInstance(context).also {
            // NEW_TASK lets a non-activity context start it, and CLEAR_TASK empties the old back
            // stack, so Back can't return to signed-in screens.
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(it)
        }
    }
}
