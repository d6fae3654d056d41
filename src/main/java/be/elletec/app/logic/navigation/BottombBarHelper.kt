/*
 * Handles bottom bar taps: each tap is tracked, then the item id picks a MainActivity intent,
 * which is started on a fresh task. Item ids outside the five handled cases are tracked but
 * trigger no navigation. The public navigate methods can also be called directly, which skips
 * tracking.
 */
package be.elletec.app.logic.navigation

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Options
import be.elletec.app.R
import be.elletec.app.extensions.kmp.trackOnTabBarItemClicked
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.ui.MainActivity

object BottombBarHelper {

    /**
     * Returns true for every item id, so the caller treats each tap as handled; canTrackScreen
     * gates only the screen tab-bar event, not the two menu events.
     */
    fun onItemClicked(
        context: Context,
        analyticsTracker: Tracker,
        menuItem: MenuItem,
        canTrackScreen: Boolean = true,
    ): Boolean {
        // Piano
        analyticsTracker.trackOnTabBarItemClicked(menuItem.title.toString())
        analyticsTracker.track(PianoEvent.MENU_TABBAR, menuItem.title.toString())
        if (canTrackScreen) {
            analyticsTracker.track(PianoEvent.SCREEN_TAB_BAR, menuItem.title.toString())
        }

        when (menuItem.itemId) {
            R.id.nav_laune -> {
                navigateToLaUne(context)
            }
            R.id.nav_filinfo -> {
                navigateToFilInfo(context)
            }
            R.id.nav_podcasts -> {
                navigatePodcasts(context)
            }
            R.id.nav_videos -> {
                navigateToVideos(context)
            }
            R.id.nav_account -> {
                navigateToAccount(context)
            }
        }
        return true
    }

    /**
     * Passes no screen type, unlike the other navigate methods.
     */
    fun navigateToLaUne(context: Context) {
        startActivity(context, MainActivity.newInstance(context))
    }

    private fun navigatePodcasts(context: Context) {
        startActivity(
            context,
            MainActivity.newInstance(context, null, Options.Type.FAVORITES)
        )
    }

    private fun navigateToFilInfo(context: Context) {
        startActivity(
            context,
            MainActivity.newInstance(context, null, Options.Type.LIVE)
        )
    }

    fun navigateToVideos(context: Context) {
        startActivity(
            context,
            MainActivity.newInstance(context, null, Options.Type.VIDEOS)
        )
    }

    fun navigateToAccount(context: Context) {
        startActivity(
            context,
            MainActivity.newInstance(context, null, Options.Type.FOR_YOU)
        )
    }

    private fun startActivity(context: Context, intent: Intent) {
        // Sets the flags on the passed intent in place; CLEAR_TASK with NEW_TASK clears the
        // existing task so MainActivity becomes its only activity, and NEW_TASK also lets a
        // non-activity context start it.
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }
}
