/*
 * Draws one row of a lazy show list as a padded ShowListItem. Clicking it passes that row's show
 * to the caller's handler.
 */
package be.elletec.app.ui.section.podcasts

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import be.misafen.sdk.audioplayer.api.data.Show
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.section.podcasts.composable.ShowListItem

class ShowItemContent(
    private val items: List<Show>,
    private val onShowClick: (Show) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        ShowListItem(
            modifier = Modifier.padding(dimens.d8),
            show = items[index],
            onShowClick = remember(onShowClick, items[index]) {
                ShowClickAction(
                    onShowClick,
                    items[index]
                )
            }
        )
    }
}
