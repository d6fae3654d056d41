/*
 * Holds three composable lambdas that each draw one Spacer of AUDIO_PLAYER_HEIGHT. Each is typed
 * with a lazy list or lazy grid item scope as receiver, so it can be passed directly as an item's
 * content.
 */
package be.elletec.app.ui.section.podcasts

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsPodcastsScreen {
    internal val mostRecentBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(AUDIO_PLAYER_HEIGHT))
    }
    /**
     * Uses the grid item scope, so this one fits a lazy grid, while the other two fit lazy lists.
     */
    internal val showsGridBottomSpacer: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(AUDIO_PLAYER_HEIGHT))
    }
    internal val episodesBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(AUDIO_PLAYER_HEIGHT))
    }
}
