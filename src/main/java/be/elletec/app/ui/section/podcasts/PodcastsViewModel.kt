/*
 * Holds the podcast screen state as read-only StateFlows, each backed by a private
 * MutableStateFlow that only this class writes. The UI sends PodcastsViewModelIntent values to
 * onIntent. onIntent routes loading intents to private methods that pass an SDK call to execute,
 * with a callback that stores the result in the matching state. Playback intents call the SDK
 * directly and then flip hasPlaylistState. The most recent episodes are requested once, at
 * construction.
 */
package be.elletec.app.ui.section.podcasts

import be.misafen.sdk.audioplayer.MisafenAudioPlayerSDK
import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.api.data.Show
import be.elletec.app.ui.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.kodein.di.instance

class PodcastsViewModel : BaseViewModel() {

    /**
     * Kodein's instance() delegate resolves the SDK from the container on first access.
     */
    private val sdk: MisafenAudioPlayerSDK by instance()

    private val _mostRecentEpisodesState = MutableStateFlow<List<Episode>>(emptyList())

    val mostRecentEpisodesState: StateFlow<List<Episode>> =
        _mostRecentEpisodesState

    private val _showsState = MutableStateFlow<List<Show>>(emptyList())

    val showsState: StateFlow<List<Show>> = _showsState

    private val _episodesState = MutableStateFlow<List<Episode>>(emptyList())

    val episodesState: StateFlow<List<Episode>> = _episodesState

    private val _hasPlaylistState = MutableStateFlow(false)

    val hasPlaylistState: StateFlow<Boolean> = _hasPlaylistState

    init {
        getMostRecentEpisodes()
    }

    fun onIntent(intent: PodcastsViewModelIntent) =
        when (intent) {
            PodcastsViewModelIntent.GetMostRecentEpisodes -> getMostRecentEpisodes()

            PodcastsViewModelIntent.GetShows -> getShows()

            is PodcastsViewModelIntent.GetEpisodesForShow -> getEpisodesForShow(intent.showId)

            is PodcastsViewModelIntent.PlayPlaylist -> playPlaylist(
                intent.playlist,
                intent.startingEpisode
            )

            PodcastsViewModelIntent.ClosePlayer -> closePlayer()
        }

    private fun getMostRecentEpisodes() =
        execute({ sdk.getMostRecentEpisodes() }, { episodes ->
            _mostRecentEpisodesState.value = episodes
        })

    private fun getShows() =
        execute({ sdk.getShows() }, { shows ->
            _showsState.value = shows
        })

    private fun getEpisodesForShow(showId: String) {
        // Cleared before the new request so that episodes of a previously requested show are not
        // shown until this show's result is stored.
        _episodesState.value = emptyList()

        execute({ sdk.getEpisodesFromShow(showId) }, { episodes ->
            _episodesState.value = episodes
        })
    }

    private fun playPlaylist(playlist: List<Episode>, startingEpisode: Episode) {
        sdk.playPlaylist(playlist, startingEpisode)

        // Set only after the SDK call. Only closePlayer sets it back to false, so playback ending
        // any other way leaves it true.
        _hasPlaylistState.value = true
    }

    private fun closePlayer() {
        sdk.stop()

        _hasPlaylistState.value = false
    }
}
