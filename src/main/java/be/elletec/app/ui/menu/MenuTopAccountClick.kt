/*
 * Account entry click handler: it logs a MENU_BURGER analytics event with the given label,
 * navigates to the account screen, then closes the main activity's drawer.
 */
package be.elletec.app.ui.menu

import androidx.navigation.fragment.findNavController
import be.misafen.library.editorial.analytics.PianoEvent
import be.elletec.app.R
import be.elletec.app.ui.MainActivity

internal class MenuTopAccountClick(private val fragment: MenuFragment, private val account: String): () -> Unit {
    override fun invoke() {
        fragment.analyticsTracker.track(PianoEvent.MENU_BURGER, account)
        fragment.findNavController().navigate(R.id.accountFragment)
        (fragment.activity as MainActivity).closeDrawer()
    }
}
