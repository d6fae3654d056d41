/*
 * Bottom navigation helpers that clear every checked item and map menu item ids to selected or
 * unselected icon drawables, with a fallback icon for ids that have no case of their own.
 */
package be.elletec.app.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import be.elletec.app.R
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.uncheckAllItems() {
    // In an exclusive group, setting isChecked to false does not leave the item unchecked, so
    // group 0 is made non-exclusive for the loop and exclusive again afterwards.
    menu.setGroupCheckable(0, true, false)
    for (i in 0 until menu.size()) {
        menu.getItem(i).isChecked = false
    }
    menu.setGroupCheckable(0, true, true)
}

fun getSelectedIcon(itemId: Int, context: Context): Drawable? {
    // Any id without its own case gets the ic_ma_une_selected icon.
    return when (itemId) {
        R.id.nav_laune ->
            context.getDrawable(R.drawable.ic_home_selected)
        R.id.nav_filinfo ->
            context.getDrawable(R.drawable.ic_filinfo_selected)
        R.id.nav_podcasts ->
            context.getDrawable(R.drawable.ic_podcast_filled)
        R.id.nav_videos ->
            context.getDrawable(R.drawable.ic_video_selected)
        else ->
            context.getDrawable(R.drawable.ic_ma_une_selected)
    }
}

fun getUnSelectedIcon(itemId: Int, context: Context): Drawable? {
    // Unlike getSelectedIcon, nav_account has a case here; other unmatched ids get
    // ic_ma_une_unselected.
    return when (itemId) {
        R.id.nav_laune ->
            context.getDrawable(R.drawable.ic_home_unselected)
        R.id.nav_filinfo ->
            context.getDrawable(R.drawable.ic_filinfo_unselected)
        R.id.nav_podcasts ->
            context.getDrawable(R.drawable.ic_podcast_filled)
        R.id.nav_videos ->
            context.getDrawable(R.drawable.ic_video_unselected)
        R.id.nav_account ->
            context.getDrawable(R.drawable.ic_account_filled)
        else ->
            context.getDrawable(R.drawable.ic_ma_une_unselected)
    }
}
