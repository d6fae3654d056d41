/*
 * Draws one episode as a fixed-height clickable row, with a rounded cover image on the left and a
 * column holding the title above a duration-and-date line. Duration and date are formatted once
 * per composition. They are reused both for the visible text and for the row's accessibility
 * description, so the spoken label and the shown text stay consistent. Clicks go straight to the
 * caller's callback, and the row keeps no state of its own. A preview renders it with a sample
 * episode.
 */
package be.elletec.app.ui.section.podcasts.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import be.misafen.sdk.audioplayer.api.data.Episode
import be.misafen.sdk.audioplayer.formatDuration
import be.misafen.sdk.audioplayer.formatShortDate
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.podcastDateTextStyle
import be.elletec.app.ui.compose.theme.podcastTitleTextStyle

import coil.compose.AsyncImage

@Composable
fun EpisodeListItem(
    modifier: Modifier = Modifier,
    episode: Episode,
    onEpisodeClick: () -> Unit
) {
    // formatDuration takes a Context, so the current composition's context is read before
    // formatting.
    val context = LocalContext.current
    val duration = episode.duration.formatDuration(context)
    // Despite its name, this holds the short publication date, used both in the accessibility
    // label and in the second text line.
    val contentDesc = episode.publishedAt.formatShortDate()
    Row(
        modifier = modifier
            .height(130.dp)
            .padding(
                horizontal = dimens.d8,
                vertical = dimens.d8
            )
            .semantics {
                // The row's label joins title, duration and date with commas.
                contentDescription =
                    "${episode.title}, $duration, $contentDesc"
            }
            .clickable {
                onEpisodeClick.invoke()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = episode.imageUrl,
            contentDescription = episode.title,
            modifier = Modifier
                .size(114.dp)
                .clip(RoundedCornerShape(dimens.d4)),
        )
        Spacer(modifier = Modifier.width(dimens.d8))
        // fillMaxHeight combined with SpaceBetween pins the title to the top and the duration/date
        // line to the bottom of the row's inner height.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(vertical = dimens.d8),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = episode.title,
                style = podcastTitleTextStyle
            )
            // The visible line separates duration and date with a dash, whereas the accessibility
            // label uses commas.
            Text(
                text = "$duration - $contentDesc",
                style = podcastDateTextStyle
            )
        }
    }
}

@Preview
@Composable
private fun EpisodeListItemPreview() {
    // The sample duration is a raw number whose unit is whatever formatDuration expects.
    val episode = Episode(
        id = "1",
        title = "Votez pour moi du mercredi 3 décembre 2025",
        duration = 255530,
        publishedAt = "2025-12-03 07:28:13",
        imageUrl = "https://d3wo5wojvuv7l.cloudfront.net/t_square_limited_160/images.spreaker.com/original/bd271e09c81f4f087f27c7350cad5eaa.jpg",
        playbackUrl = "https://api.spreaker.com/v2/episodes/68844221/play.mp3"
    )
    EpisodeListItem(episode = episode, onEpisodeClick = {})
}
