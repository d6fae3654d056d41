/*
 * Holds a shared composable row content that shows the load-more label in the theme's see-more
 * style.
 */
package be.elletec.app.ui.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import be.elletec.app.R
import be.elletec.app.ui.compose.theme.typography

/**
 * Since this is an object, the lambda is created once and reused rather than rebuilt on each
 * composition.
 */
internal object `ComposableSingletons$WidgetComponentsKt` {
    // Content of the "load more" button
    val `lambda$53748342`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.load_more_items_button_label),
            style = typography.seeMoreButton,
        )
    }
}
