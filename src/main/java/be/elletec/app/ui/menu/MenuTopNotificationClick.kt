/*
 * Notification entry click handler: it logs a MENU_BURGER analytics event with the given label,
 * opens the notification screen, then closes the main activity's drawer.
 */
package be.elletec.app.ui.menu

import androidx.navigation.fragment.findNavController
import be.misafen.library.editorial.analytics.PianoEvent
import be.elletec.app.R
import be.elletec.app.ui.MainActivity

internal class MenuTopNotificationClick(private val fragment: MenuFragment, private val notification: String): () -> Unit {
    override fun invoke() {
        fragment.analyticsTracker.track(PianoEvent.MENU_BURGER, notification)
        fragment.findNavController().navigate(R.id.notificationFragment)
        (fragment.activity as MainActivity).closeDrawer()
    }
}
