/*
 * Draws a two-tab header for the podcasts section, highlighting the tab whose index equals
 * selectedIndex with an orange title and underline. The header keeps no selection of its own: a
 * tap only reports index 0 or 1 through onHeaderItemClick, and the highlight moves only after the
 * caller passes the new selectedIndex back in.
 */
package be.elletec.app.ui.section.podcasts.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import be.elletec.app.R
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.horizontalMenuTextStyle
import be.elletec.app.ui.compose.theme.orange

@Composable
fun PodcastsHeader(
    selectedIndex: Int,
    onHeaderItemClick: (Int) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .sizeIn(minHeight = dimens.d48),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top,
    ) {
        // Tab 0 is the most-recent tab and tab 1 is the list tab; a selectedIndex outside 0..1
        // leaves both tabs unhighlighted.
        PodcastsHeaderItem(isSelected = selectedIndex == 0,
                           title = stringResource(id = R.string.podcast_most_recent_button_title),
                           description = stringResource(id = R.string.podcast_most_recent_button_description),
                           onHeaderItemClick = { onHeaderItemClick(0) })
        PodcastsHeaderItem(isSelected = selectedIndex == 1,
                           title = stringResource(id = R.string.podcast_list_button_title),
                           description = stringResource(id = R.string.podcast_list_button_description),
                           onHeaderItemClick = { onHeaderItemClick(1) })
    }
}

@Composable
private fun PodcastsHeaderItem(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    title: String,
    description: String,
    onHeaderItemClick: () -> Unit,
) {
    // IntrinsicSize.Max makes the column as wide as its widest child, the padded title, so the
    // fillMaxWidth underline below matches the text width instead of spreading across the row.
    Column(
        modifier = modifier
            .width(IntrinsicSize.Max)
            .sizeIn(minHeight = dimens.d48)
            .semantics { contentDescription = description }
            .clickable(onClick = onHeaderItemClick),
    ) {
        Text(
            modifier = Modifier.padding(dimens.d12),
            color = if (isSelected) orange else colorResource(R.color.colorPrimary),
            style = horizontalMenuTextStyle,
            text = title,
        )
        // The underline keeps its d5 height even when unselected, drawn transparent, so switching
        // tabs never changes the header's height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimens.d5)
                .background(if (isSelected) orange else Color.Transparent),
        )
    }
}

@PreviewThemes
@Composable
private fun PodcastsHeaderPreview() {
    // Preview shows the first tab selected; clicks are ignored, so the highlight stays put.
    PodcastsHeader(selectedIndex = 0, onHeaderItemClick = {})
}
