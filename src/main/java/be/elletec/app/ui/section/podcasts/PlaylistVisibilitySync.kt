/*
 * A suspend block that sets the audio player's visibility state to the current playlist flag. The
 * flag is read once each time the block runs and is not observed for later changes.
 */
package be.elletec.app.ui.section.podcasts

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

internal class PlaylistVisibilitySync(
    private val hasPlaylist: State<Boolean>,
    private val audioPlayerVisibility: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        audioPlayerVisibility.value = hasPlaylist.value
    }
}
