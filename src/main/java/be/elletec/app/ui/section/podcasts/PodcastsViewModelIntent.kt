/*
 * A closed set of request values: three list loads, one of them carrying a show id, plus closing
 * the player and playing a playlist from a chosen starting episode.
 */
package be.elletec.app.ui.section.podcasts

import be.misafen.sdk.audioplayer.api.data.Episode

sealed class PodcastsViewModelIntent {

    object GetMostRecentEpisodes : PodcastsViewModelIntent()
    object GetShows : PodcastsViewModelIntent()
    data class GetEpisodesForShow(val showId: String) : PodcastsViewModelIntent()

    object ClosePlayer : PodcastsViewModelIntent()

    data class PlayPlaylist(
        val playlist: List<Episode>,
        val startingEpisode: Episode
    ) : PodcastsViewModelIntent()
}
