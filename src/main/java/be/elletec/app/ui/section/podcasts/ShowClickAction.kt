/*
 * A no-argument click callback that passes its one fixed show to the show click handler.
 */
package be.elletec.app.ui.section.podcasts

import be.misafen.sdk.audioplayer.api.data.Show

internal class ShowClickAction(
    private val onShowClick: (Show) -> Unit,
    private val show: Show,
) : () -> Unit {
    override fun invoke() {
        onShowClick(show)
    }
}
