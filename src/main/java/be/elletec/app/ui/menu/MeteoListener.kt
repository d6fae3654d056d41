/*
 * Forwards each list of Weather values it receives to the fragment's onMeteoLoaded method.
 */
package be.elletec.app.ui.menu

import be.misafen.library.editorial.entity.Weather

internal class MeteoListener(private val receiver: MenuFragment) :
    Function1<List<Weather>, Unit> {
    override fun invoke(p1: List<Weather>) {
        receiver.onMeteoLoaded(p1)
    }
}
