/*
 * Passes each NavState it receives directly to the fragment's onNavStateChanged method.
 */
package be.elletec.app.ui.menu

import be.elletec.app.ui.navigation.NavState

internal class NavStateListener(
    private val receiver: MenuFragment
) :
    Function1<NavState, Unit> {
    override fun invoke(p1: NavState) {
        receiver.onNavStateChanged(p1)
    }
}
