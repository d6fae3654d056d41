package be.elletec.app.ui.articles.detail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import be.elletec.app.R
import be.elletec.app.ui.compose.theme.detailInTheNewsStyle

/**
 * With softWrap off, the title breaks only at explicit newlines, so maxLines = 2 limits those
 * breaks and overflow ends in an ellipsis.
 */
internal val inTheNewsTitle: @Composable () -> Unit = {
    val title = stringResource(id = R.string.article_in_the_news)
    Text(
        text = title,
        style = detailInTheNewsStyle,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 2,
    )
}
