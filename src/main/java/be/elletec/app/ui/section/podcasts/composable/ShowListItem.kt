/*
 * Shows a podcast show as a square cover image that the user can tap. The caller's modifier, an
 * accessibility label with the show title and the tap handler are all set on one outer Box. Inside
 * it, an AsyncImage loads the show's image URL at a fixed 114dp size with rounded corners. The
 * preview builds a sample Show so the tile can be rendered in the IDE.
 */
package be.elletec.app.ui.section.podcasts.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import be.misafen.sdk.audioplayer.api.data.Show
import be.elletec.app.ui.compose.theme.dimens
import coil.compose.AsyncImage

@Composable
fun ShowListItem(
    modifier: Modifier = Modifier,
    show: Show,
    onShowClick: () -> Unit,
) {
    // The caller's modifier comes first, then the semantics and clickable steps. This makes the
    // whole tile one tap target that screen readers announce with the show title.
    Box(
        modifier = modifier
            .semantics { contentDescription = show.title }
            .clickable { onShowClick() },
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            model = show.imageUrl,
            contentDescription = show.title,
            modifier = Modifier
                .size(114.dp)
                .clip(RoundedCornerShape(dimens.d4))
        )
    }
}

@Preview
@Composable
private fun ShowListItemPreview() {
    val show = Show(
        id = "1",
        title = "Votez pour moi",
        imageUrl = "https://d3wo5wojvuv7l.cloudfront.net/t_square_limited_160/images.spreaker.com/original/bd271e09c81f4f087f27c7350cad5eaa.jpg\""
    )
    ShowListItem(
        show = show,
        onShowClick = {}
    )
}
