/*
 * A no-argument click callback that passes one fixed episode, along with its episode list, to the
 * handler it was given.
 */
package be.elletec.app.ui.section.podcasts

import be.misafen.sdk.audioplayer.api.data.Episode

internal class MostRecentEpisodeClickAction(
    private val onEpisodeClick: (List<Episode>, Episode) -> Unit,
    private val episodes: List<Episode>,
    private val episode: Episode,
) : () -> Unit {
    override fun invoke() {
        onEpisodeClick(episodes, episode)
    }
}
