/*
 * Shows a playback card for whatever item the media session service is currently playing, and
 * turns button taps into controller commands. AudioPlayer connects asynchronously to
 * AudioMediaSessionService. It keeps the controller, play state, current item, position and
 * duration in remembered Compose state, and passes plain values to the stateless
 * AudioPlayerComponent, which draws artwork, text, transport buttons and AudioProgressBar. State
 * arrives two ways: Player.Listener callbacks push play-state and item changes, while a 100 ms
 * polling loop pulls position and duration. Nothing is drawn until a current media item is known.
 */
package be.misafen.sdk.audioplayer.ui

import android.content.ComponentName
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import be.misafen.sdk.audioplayer.R
import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.data.asMediaItem
import be.misafen.sdk.audioplayer.data.seekBack
import be.misafen.sdk.audioplayer.data.seekForward
import be.misafen.sdk.audioplayer.formatDuration
import be.misafen.sdk.audioplayer.service.AudioMediaSessionService
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.delay

/**
 * A composable function that displays an audio player. It uses Jetpack Media3
 * to send commands to the [AudioMediaSessionService].
 *
 * @param modifier Optional [Modifier] for this composable.
 */
@Composable
fun AudioPlayer(
    modifier: Modifier = Modifier,
    onCloseClick: (episodeTitle: String) -> Unit = { },
    onPlayingStateChanged: (
        isPlaying: Boolean,
        episodeTitle: String,
        episodeId: String
    ) -> Unit = { _, _, _ -> },
) {
    // Used both as the DisposableEffect key and to build the session token, so a different context
    // tears down the old connection and builds a new one.
    val context = LocalContext.current

    // Stays null until the async build completes. Every handler below goes through ?., so a
    // command issued before connection does nothing.
    val mediaController = remember { mutableStateOf<MediaController?>(null) }
    val isPlaying = remember { mutableStateOf(false) }
    // Gates the whole UI: while this is null the composable emits nothing.
    val currentMedia = remember { mutableStateOf<MediaItem?>(null) }
    // Position and duration are in milliseconds, as the controller reports them, and start at 0
    // until the first poll.
    val currentPosition = remember { mutableLongStateOf(0L) }
    val totalDuration = remember { mutableLongStateOf(0L) }

    // Builds one controller per context and releases it when the composable leaves composition or
    // the key changes.
    DisposableEffect(context) {
        val sessionToken = SessionToken(context, ComponentName(context, AudioMediaSessionService::class.java))
        // Returns a future that completes only once the controller has connected to the session
        // service.
        val controllerFuture = MediaController.Builder(context, sessionToken).buildAsync()
        // Runs after the future has completed, so get() returns the ready controller instead of
        // waiting.
        val listener = {
            mediaController.value = controllerFuture.get()
            mediaController.value?.apply {
                addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlayingMedia: Boolean) {
                        // Mirrors the player flag into Compose state, which flips the play/pause
                        // icon and its content description.
                        isPlaying.value = isPlayingMedia
                        // The duration is refreshed here and by the position poll below, which also
                        // covers item transitions. If Media3 does not yet know the length, it reports a
                        // negative value here, which the progress guard below treats as 0.
                        totalDuration.longValue = duration
                        // The host callback fires only when the current item has both a title and
                        // a media id; if either is missing, the callback is skipped, but isPlaying
                        // and duration above are still updated.
                        val episodeTitle = currentMediaItem?.mediaMetadata?.title?.toString()
                        if (episodeTitle != null) {
                            val episodeId = currentMediaItem?.mediaId
                            if (episodeId != null) {
                                onPlayingStateChanged(isPlayingMedia, episodeTitle, episodeId)
                            }
                        }
                    }

                    // Keeps the shown item in step when playback moves to another item, for
                    // example after next or previous; a null item hides the card.
                    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                        currentMedia.value = mediaItem
                    }
                })
            }
            currentMedia.value = mediaController.value?.currentMediaItem
            isPlaying.value = mediaController.value?.isPlaying == true
        }
        // directExecutor runs the listener on whatever thread completes the future. The listener
        // also reads currentMediaItem and isPlaying directly, so the card is correct even if no
        // callback fires after connecting.
        controllerFuture.addListener(listener, MoreExecutors.directExecutor())
        onDispose {
            // Cancels the build if it is still pending, or releases the connected controller if it
            // has finished.
            MediaController.releaseFuture(controllerFuture)
        }
    }
    // Polls the playback position and duration while the composable is active
    LaunchedEffect(mediaController.value) {
        // The effect is keyed on the controller reference, so it restarts once the controller
        // arrives; before that, both reads fall back to 0. The loop ends only when the coroutine
        // is cancelled, on leaving composition or on a key change.
        while (true) {
            currentPosition.longValue = mediaController.value?.currentPosition ?: 0L
            // Overwrites the duration set in onIsPlayingChanged on every tick, so the latest
            // controller value always wins.
            totalDuration.longValue = mediaController.value?.duration ?: 0L
            // Refreshes the elapsed-time text and the bar roughly ten times a second.
            delay(100)
        }
    }
    currentMedia.value?.let {
        // Each seek button moves 10_000 ms, ten seconds each way. Play/pause checks the live
        // controller flag rather than the isPlaying state, so a tap acts on the player even if
        // Compose state is a frame behind. Close passes the title, or an empty string when the
        // title is null.
        AudioPlayerComponent(
            modifier = modifier,
            mediaItem = it,
            isPlaying = isPlaying.value,
            currentPosition = currentPosition.longValue,
            totalDuration = totalDuration.longValue,
            onPreviousButtonClick = { mediaController.value?.seekToPreviousMediaItem() },
            onBackwardButtonClick = { mediaController.value?.seekBack(10_000L) },
            onPlayPauseButtonClick = { if (mediaController.value?.isPlaying == true) mediaController.value?.pause() else mediaController.value?.play() },
            onForwardButtonClick = { mediaController.value?.seekForward(10_000L) },
            onNextButtonClick = { mediaController.value?.seekToNextMediaItem() },
            onCloseClick = { onCloseClick(it.mediaMetadata.title?.toString().orEmpty()) },
        )
    }
}

/**
 * Stateless: every value and callback comes from the caller, which is what lets the preview at the
 * end render without any controller or service.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun AudioPlayerComponent(
    modifier: Modifier = Modifier,
    mediaItem: MediaItem,
    isPlaying: Boolean,
    currentPosition: Long,
    totalDuration: Long,
    onPreviousButtonClick: () -> Unit,
    onBackwardButtonClick: () -> Unit,
    onPlayPauseButtonClick: () -> Unit,
    onForwardButtonClick: () -> Unit,
    onNextButtonClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Needed only by formatDuration for the header duration text.
    val context = LocalContext.current
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 8.dp,
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // The gray background shows through until the artwork loads. Crop fills the fixed
                // 100 dp square regardless of the image's aspect ratio.
                GlideImage(
                    model = mediaItem.mediaMetadata.artworkUri,
                    contentDescription = null,
                    modifier = Modifier
                        .size(100.dp)
                        .background(color = Color.Gray),
                    contentScale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) gives the text the width left between the artwork and the close
                // button, so a long title wraps to at most three lines and then ends in an
                // ellipsis.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(AudioPlayerTheme.Spacings.small),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = mediaItem.mediaMetadata.title.toString(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AudioPlayerTheme.Typography.robotoFamily,
                        )
                    )
                    // Joins the metadata duration, formatted by formatDuration, and the subtitle
                    // with " - ".
                    Text(
                        text = "${mediaItem.mediaMetadata.durationMs?.let { it.formatDuration(context) }} - " +
                            mediaItem.mediaMetadata.subtitle,
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AudioPlayerTheme.Typography.robotoFamily,
                        )
                    )
                }
                // Only reports the tap to the caller; nothing in this composable pauses or
                // releases playback on close.
                IconButton(
                    onClick = onCloseClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_sdk_close),
                        contentDescription = stringResource(id = R.string.close_button_content_description),
                    )
                }
            }
            Spacer(modifier = Modifier.height(AudioPlayerTheme.Spacings.small))
            // The row itself wraps its content; it ends up centered because the parent Column uses
            // CenterHorizontally. spacedBy puts a medium gap between the five buttons.
            Row(
                horizontalArrangement = Arrangement.spacedBy(
                    AudioPlayerTheme.Spacings.medium,
                    Alignment.CenterHorizontally,
                ),
                verticalAlignment = Alignment.Top
            ) {
                IconButton(
                    onClick = onPreviousButtonClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_sdk_skip_previous),
                        contentDescription = stringResource(id = R.string.previous_button_content_description),
                    )
                }
                IconButton(
                    onClick = onBackwardButtonClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_sdk_fast_rewind),
                        contentDescription = stringResource(id = R.string.backward_button_content_description),
                    )
                }
                // The play/pause icon is drawn at 40 dp inside its 48 dp button, larger than the
                // default icon size the other buttons use, which makes it stand out.
                IconButton(
                    onClick = onPlayPauseButtonClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        painter = painterResource(
                            id = if (isPlaying) R.drawable.ic_sdk_pause else R.drawable.ic_sdk_play,
                        ),
                        contentDescription = stringResource(
                            id = if (isPlaying) R.string.pause_button_content_description
                            else R.string.play_button_content_description,
                        ),
                        modifier = Modifier.size(40.dp),
                    )
                }
                IconButton(
                    onClick = onForwardButtonClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_sdk_fast_forward),
                        contentDescription = stringResource(id = R.string.forward_button_content_description),
                    )
                }
                IconButton(
                    onClick = onNextButtonClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_sdk_skip_next),
                        contentDescription = stringResource(id = R.string.next_button_content_description),
                    )
                }
            }
            Spacer(modifier = Modifier.height(AudioPlayerTheme.Spacings.small))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Elapsed and total time are both milliseconds rendered by toTimeString, so the
                // two labels share one format.
                Text(
                    text = currentPosition.toTimeString(),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AudioPlayerTheme.Typography.robotoFamily,
                    )
                )
                Spacer(modifier = Modifier.width(AudioPlayerTheme.Spacings.small))
                // Weight makes the bar take all width left between the two time labels. The guard
                // avoids dividing by a zero or negative duration. For example, 30_000 of 120_000
                // ms gives 0.25, a quarter-filled bar; a duration of 0 gives an empty bar.
                AudioProgressBar(
                    modifier = Modifier.weight(1f),
                    progress = if (totalDuration > 0) currentPosition.toFloat() / totalDuration else 0f
                )
                Spacer(modifier = Modifier.width(AudioPlayerTheme.Spacings.small))
                Text(
                    text = totalDuration.toTimeString(),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AudioPlayerTheme.Typography.robotoFamily,
                    )
                )
            }
        }
    }
}

/**
 * Draws a fixed-height track with a filled part whose width is the given fraction of the track
 * width.
 */
@Composable
private fun AudioProgressBar(
    modifier: Modifier = Modifier,
    progress: Float
) {
    // clip comes before background, so the track is rounded. With an 8 dp height and a 4 dp
    // radius, the ends are full semicircles. The clip also rounds the inner fill where it meets
    // the track's ends.
    Box(
        modifier = modifier
            .height(8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(AudioPlayerTheme.Colors.background_dark),
        contentAlignment = Alignment.TopStart
    ) {
        // fillMaxWidth(progress) sizes the fill as a fraction of the track, so 0.5 covers half of
        // it.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress)
                .background(AudioPlayerTheme.Colors.primary)
        )
    }
}

@Preview
@Composable
private fun AudioPlayerComponentPreview() {
    // Renders with fixed sample values: 100_000 of 200_000 ms gives a half-filled bar, and
    // isPlaying = true shows the pause icon.
    AudioPlayerComponent(
        mediaItem = Episode(
            "1",
            "Podcast Title",
            100_000L,
            "2025-12-03 07:28:13",
            "",
            ""
        ).asMediaItem(),
        isPlaying = true,
        currentPosition = 100_000L,
        totalDuration = 200_000L,
        onPreviousButtonClick = {},
        onBackwardButtonClick = {},
        onPlayPauseButtonClick = {},
        onForwardButtonClick = {},
        onNextButtonClick = {},
        onCloseClick = {},
    )
}
