/*
 * Renders the podcasts section. A two-tab header switches between a list of the most recent
 * episodes and a three-column grid of shows, and tapping a show switches to that show's episodes,
 * with a horizontal row of shows above them. The stateful overload connects the audio SDK, tracks
 * a page event, and hands the view model's flows and intent handler to the stateless overload,
 * which collects each flow only in the modes that display it. User actions become
 * PodcastsViewModelIntent values sent through onIntent, and analytics go through an optional
 * tracker. An audio player slides up over the bottom while the playlist flow reports true, and
 * each list ends with a spacer of the player's height.
 */
package be.elletec.app.ui.section.podcasts

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.sdk.audioplayer.MisafenAudioPlayerSDK
import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.api.data.Show
import be.misafen.sdk.audioplayer.ui.AudioPlayer
import be.elletec.app.R
import be.elletec.app.extensions.kmp.trackOnEpisodeClosed
import be.elletec.app.extensions.kmp.trackOnEpisodePaused
import be.elletec.app.extensions.kmp.trackOnEpisodePlayed
import be.elletec.app.extensions.kmp.trackOnPodcastItemClicked
import be.elletec.app.extensions.kmp.trackOnSectionPodcastClicked
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.section.podcasts.composable.EpisodeListItem
import be.elletec.app.ui.section.podcasts.composable.PodcastsHeader
import be.elletec.app.ui.section.podcasts.composable.ShowListItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.kodein.di.compose.rememberInstance
import androidx.compose.foundation.lazy.grid.items as gridItems

/**
 * Height of the player overlay, reused for the trailing spacer in each list so the last rows can
 * scroll out from under the player.
 */
internal val AUDIO_PLAYER_HEIGHT = 216.dp

@Composable
fun PodcastsScreen(
    viewModel: PodcastsViewModel,
) {
    val context = LocalContext.current
    // Resolved from the Kodein container; the same instance is passed down so the stateless
    // overload can stay free of dependency injection.
    val tracker by rememberInstance<Tracker>()

    // Keyed on the context, so the connection is requested again only if a different context
    // instance is provided.
    LaunchedEffect(context) {
        MisafenAudioPlayerSDK.instance.connectToMediaService(context)
    }

    // Keyed on Unit, so the page event fires once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        tracker.track(PianoEvent.PODCAST)
    }

    // AudioPlayerDisposer() is the block's last expression, so its return value serves as the
    // effect's disposal result, which runs when the screen leaves composition or the context
    // changes.
    DisposableEffect(context) {
        AudioPlayerDisposer()
    }

    PodcastsScreen(
        mostRecentEpisodesState = viewModel.mostRecentEpisodesState,
        showsState = viewModel.showsState,
        episodesState = viewModel.episodesState,
        hasPlaylistState = viewModel.hasPlaylistState,
        errorState = viewModel.errorState,
        tracker = tracker,
        onIntent = viewModel::onIntent,
    )
}

/**
 * Stateless overload driven only by flows and a callback; tracker defaults to null so previews can
 * omit it, and every tracking call is skipped through the safe call.
 */
@Composable
fun PodcastsScreen(
    mostRecentEpisodesState: StateFlow<List<Episode>>,
    showsState: StateFlow<List<Show>>,
    episodesState: StateFlow<List<Episode>>,
    hasPlaylistState: StateFlow<Boolean>,
    errorState: StateFlow<Throwable?>,
    tracker: Tracker? = null,
    onIntent: (PodcastsViewModelIntent) -> Unit,
) {
    // Held with remember, not rememberSaveable, so the screen starts again on the most recent
    // episodes whenever it re-enters composition.
    val mode = remember { mutableStateOf(UIMode.MOST_RECENT_EPISODES_LIST) }
    // While this holds a non-null value, the error text replaces all list content below the
    // header.
    val error = errorState.collectAsState(null)

    Scaffold { paddings ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings),
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                // Tab 0 maps only to MOST_RECENT_EPISODES_LIST; both SHOWS_LIST and EPISODES_LIST
                // highlight tab 1, so a show's episode list still appears under the shows tab.
                PodcastsHeader(
                    selectedIndex = if (mode.value == UIMode.MOST_RECENT_EPISODES_LIST) 0 else 1,
                    onHeaderItemClick = { tabIndex ->
                        if (tabIndex == 0) {
                            // The reload is requested on every tap, even when this tab is already
                            // selected; any index other than 0 is treated as the shows tab.
                            onIntent(PodcastsViewModelIntent.GetMostRecentEpisodes)
                            tracker?.trackOnSectionPodcastClicked(
                                sectionPodcast = "Les plus récents"
                            )
                            mode.value = UIMode.MOST_RECENT_EPISODES_LIST
                        } else {
                            // Tapping the shows tab while in EPISODES_LIST leaves the episode view
                            // and returns to the grid.
                            onIntent(PodcastsViewModelIntent.GetShows)
                            tracker?.trackOnSectionPodcastClicked(
                                sectionPodcast = "Nos Podcasts"
                            )
                            mode.value = UIMode.SHOWS_LIST
                        }
                    },
                )

                // Checked after the header is drawn, so the tabs stay usable and a tap can trigger
                // a new load while the error is shown.
                if (error.value != null) {
                    Text(
                        text = stringResource(R.string.podcast_error),
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .padding(dimens.d12),
                        textAlign = TextAlign.Center,
                    )
                    // Returns from the Column's content lambda only, which skips the mode
                    // branches; the player overlay below still composes.
                    return@Column
                }

                when (mode.value) {
                    UIMode.MOST_RECENT_EPISODES_LIST -> {
                        // Each branch collects only the flows it displays, so a flow stops being
                        // collected as soon as its mode is left.
                        val mostRecentEpisodes = mostRecentEpisodesState.collectAsState(
                            initial = listOf(),
                        )
                        // The callback receives the full displayed list together with the tapped
                        // episode, so the playlist covers everything shown, starting from that
                        // episode.
                        MostRecentEpisodesList(
                            modifier = Modifier.weight(1f),
                            episodes = mostRecentEpisodes.value,
                            onEpisodeClick = { list, episode ->
                                tracker?.trackOnPodcastItemClicked(
                                    sectionPodcast = "Les plus récents",
                                    podcastName = episode.title
                                )
                                onIntent(
                                    PodcastsViewModelIntent.PlayPlaylist(
                                        playlist = list,
                                        startingEpisode = episode,
                                    ),
                                )
                            },
                        )
                    }
                    UIMode.SHOWS_LIST -> {
                        val shows = showsState.collectAsState(
                            initial = listOf(),
                        )
                        // Tapping a show requests its episodes and switches to EPISODES_LIST in
                        // the same click.
                        ShowsList(
                            modifier = Modifier.weight(1f),
                            shows = shows.value,
                            onShowClick = { show ->
                                onIntent(
                                    PodcastsViewModelIntent.GetEpisodesForShow(
                                        showId = show.id,
                                    ),
                                )
                                mode.value = UIMode.EPISODES_LIST
                            },
                        )
                    }
                    UIMode.EPISODES_LIST -> {
                        // Shows are collected again here to fill the horizontal row above the
                        // episodes.
                        val shows = showsState.collectAsState(
                            initial = listOf(),
                        )
                        val episodes = episodesState.collectAsState(
                            initial = listOf(),
                        )
                        EpisodesList(
                            modifier = Modifier.weight(1f),
                            shows = shows.value,
                            episodes = episodes.value,
                            onShowClick = { show ->
                                onIntent(
                                    PodcastsViewModelIntent.GetEpisodesForShow(
                                        showId = show.id,
                                    ),
                                )
                                mode.value = UIMode.EPISODES_LIST
                            },
                            onEpisodeClick = { list, episode ->
                                tracker?.trackOnPodcastItemClicked(
                                    sectionPodcast = "Nos Podcasts",
                                    podcastName = episode.title
                                )
                                onIntent(
                                    PodcastsViewModelIntent.PlayPlaylist(
                                        playlist = list,
                                        startingEpisode = episode,
                                    ),
                                )
                            },
                        )
                    }
                }
            }
            // Starts at false, so the player stays hidden until the flow reports a playlist.
            val hasPlaylist = hasPlaylistState.collectAsState(initial = false)
            val showPlayer = remember { mutableStateOf(false) }

            // showPlayer mirrors hasPlaylist through an effect, so the overlay toggles one frame
            // after the flow changes; closing the player hides it only once the view model sets
            // the flow to false.
            LaunchedEffect(hasPlaylist.value) {
                showPlayer.value = hasPlaylist.value
            }

            // Both transitions offset by the full height over 300 ms, so the player slides in from
            // below the screen edge and leaves the same way.
            val playlistEnter = slideInVertically(
                animationSpec = tween(durationMillis = 300),
                initialOffsetY = { fullHeight -> fullHeight },
            )
            val playlistExit = slideOutVertically(
                animationSpec = tween(durationMillis = 300),
                targetOffsetY = { fullHeight -> fullHeight },
            )

            // Computed from the current mode: SHOWS_LIST and EPISODES_LIST both report "Nos
            // Podcasts", and only MOST_RECENT_EPISODES_LIST reports "Les plus récents".
            val pageSection = if (mode.value == UIMode.MOST_RECENT_EPISODES_LIST) "Les plus récents" else "Nos Podcasts"

            // Declared after the Column inside the Box, so it is drawn over the lists and pinned
            // to the bottom center, where the lists' trailing spacers leave room for it.
            AnimatedVisibility(
                visible = showPlayer.value,
                enter = playlistEnter,
                exit = playlistExit,
                modifier = Modifier
                    .height(AUDIO_PLAYER_HEIGHT)
                    .padding(dimens.d8)
                    .align(Alignment.BottomCenter),
            ) {
                // A true isPlaying is tracked as a play and false as a pause, both tagged with the
                // section label above.
                AudioPlayer(
                    onPlayingStateChanged = { isPlaying, episodeName, id ->
                        if (isPlaying) {
                            tracker?.trackOnEpisodePlayed(
                                sectionPodcast = pageSection,
                                episodeName = episodeName
                            )
                        } else {
                            tracker?.trackOnEpisodePaused(
                                sectionPodcast = pageSection,
                                episodeName = episodeName
                            )
                        }
                    },
                    onCloseClick = { episodeName ->
                        tracker?.trackOnEpisodeClosed(
                            episodeName = episodeName,
                            sectionPodcast = pageSection
                        )
                        onIntent(PodcastsViewModelIntent.ClosePlayer)
                    },
                )
            }
        }
    }
}

@Composable
private fun MostRecentEpisodesList(
    modifier: Modifier = Modifier,
    episodes: List<Episode>,
    onEpisodeClick: (List<Episode>, Episode) -> Unit,
) {
    // Items are keyed by episode id, so ids must be unique within the list, because lazy lists
    // reject duplicate keys.
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
    ) {
        items(
            items = episodes,
            key = { episode -> episode.id },
            itemContent = { episode ->
                EpisodeListItem(
                    episode = episode,
                    onEpisodeClick = {
                        onEpisodeClick(episodes, episode)
                    },
                )
            },
        )
        // Leaves room for the audio player overlay
        item {
            Spacer(modifier = Modifier.height(AUDIO_PLAYER_HEIGHT))
        }
    }
}

@Composable
private fun ShowsList(
    modifier: Modifier = Modifier,
    shows: List<Show>,
    onShowClick: (Show) -> Unit,
) {
    // Three fixed columns; for example, seven shows fill two full rows and put one show in the
    // third.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier.fillMaxWidth(),
    ) {
        gridItems(
            items = shows,
            key = { show -> show.id },
            itemContent = { show ->
                ShowListItem(
                    modifier = Modifier.padding(dimens.d8),
                    show = show,
                    onShowClick = { onShowClick(show) },
                )
            },
        )
        // Leaves room for the audio player overlay
        item(span = { GridItemSpan(maxLineSpan) }) {
            // The spacer spans maxLineSpan, so it takes a full row of its own instead of sitting
            // in a single cell beside a show.
            Spacer(modifier = Modifier.height(AUDIO_PLAYER_HEIGHT))
        }
    }
}

@Composable
private fun EpisodesList(
    modifier: Modifier = Modifier,
    shows: List<Show>,
    episodes: List<Episode>,
    onShowClick: (Show) -> Unit,
    onEpisodeClick: (List<Episode>, Episode) -> Unit,
) {
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
    ) {
        // The row of shows is a single item at the top of the vertical list, so it scrolls away
        // with the episodes.
        item {
            // A horizontal lazy row nested inside a vertical lazy list; the scroll directions
            // differ, so the row keeps its own horizontal scrolling.
            LazyRow(
                modifier = modifier.fillMaxWidth(),
            ) {
                items(
                    items = shows,
                    key = { show -> show.id },
                    itemContent = { show ->
                        ShowListItem(
                            modifier = Modifier.padding(dimens.d8),
                            show = show,
                            onShowClick = { onShowClick(show) },
                        )
                    },
                )
            }
        }
        // Episode keys live in the outer list's scope, separate from the show keys inside the
        // nested row.
        items(
            items = episodes,
            key = { episode -> episode.id },
            itemContent = { episode ->
                EpisodeListItem(
                    episode = episode,
                    onEpisodeClick = {
                        onEpisodeClick(episodes, episode)
                    },
                )
            },
        )
        // Leaves room for the audio player overlay
        item {
            Spacer(modifier = Modifier.height(AUDIO_PLAYER_HEIGHT))
        }
    }
}

/**
 * Preview with empty lists, no playlist and no error: it shows the header over an empty
 * most-recent list, with no tracker and a no-op intent handler.
 */
@Composable
@Preview
private fun PodcastsScreenPreview() {
    val mostRecentEpisodesState = MutableStateFlow(
        value = listOf<Episode>(),
    )
    val showsState = MutableStateFlow(
        value = listOf<Show>(),
    )
    val episodesState = MutableStateFlow(
        value = listOf<Episode>(),
    )
    val hasPlaylistState = MutableStateFlow(
        value = false,
    )
    val errorState = MutableStateFlow<Throwable?>(
        value = null,
    )

    PodcastsScreen(
        mostRecentEpisodesState = mostRecentEpisodesState,
        showsState = showsState,
        episodesState = episodesState,
        hasPlaylistState = hasPlaylistState,
        errorState = errorState,
        onIntent = {},
    )
}

/**
 * Preview with a non-null error, so the header is followed by the centered error text instead of a
 * list.
 */
@Composable
@Preview
private fun PodcastsScreenWithErrorPreview() {
    val mostRecentEpisodesState = MutableStateFlow(
        value = listOf<Episode>(),
    )
    val showsState = MutableStateFlow(
        value = listOf<Show>(),
    )
    val episodesState = MutableStateFlow(
        value = listOf<Episode>(),
    )
    val hasPlaylistState = MutableStateFlow(
        value = false,
    )
    val errorState = MutableStateFlow<Throwable?>(
        value = Throwable(),
    )

    PodcastsScreen(
        mostRecentEpisodesState = mostRecentEpisodesState,
        showsState = showsState,
        episodesState = episodesState,
        hasPlaylistState = hasPlaylistState,
        errorState = errorState,
        onIntent = {},
    )
}
