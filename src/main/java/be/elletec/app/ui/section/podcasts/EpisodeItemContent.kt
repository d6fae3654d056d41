/*
 * Draws one row of a lazy episode list. The episode at the given index becomes an EpisodeListItem,
 * and clicking it sends that episode and the separate episodes list to the caller's handler.
 */
package be.elletec.app.ui.section.podcasts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import be.misafen.sdk.audioplayer.api.data.Episode
import be.elletec.app.ui.section.podcasts.composable.EpisodeListItem

class EpisodeItemContent(
    private val items: List<Episode>,
    private val onEpisodeClick: (List<Episode>, Episode) -> Unit,
    private val episodes: List<Episode>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        EpisodeListItem(
            episode = items[index],
            onEpisodeClick = remember(onEpisodeClick, episodes, items[index]) {
                EpisodeClickAction(
                    onEpisodeClick,
                    episodes,
                    items[index]
                )
            },
        )
    }
}
