/*
 * Draws one show cell of a lazy grid. The grid calls invoke with an index, which picks that show
 * from items, draws it with d8 padding and passes the same show to onShowClick from the item's
 * trailing callback. The index must lie within items.
 */
package be.elletec.app.ui.section.podcasts

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import be.misafen.sdk.audioplayer.api.data.Show
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.section.podcasts.composable.ShowListItem

class ShowsListContent(
    private val items: List<Show>,
    private val onShowClick: (Show) -> Unit
)  : @Composable  (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        ShowListItem(
            modifier = Modifier.padding(dimens.d8),
            show = item
        ) { onShowClick(item) }
    }
}
