/*
 * Builds inline image content for text. The returned InlineTextContent reserves a placeholder of
 * the given text-unit size within a text run and draws the painter inside it.
 */
package be.elletec.app.ui.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign

import be.elletec.app.ui.compose.TextUnitSize
import be.elletec.app.ui.compose.theme.dimens

/**
 * The default modifier fills the placeholder and adds end padding of dimens.d5, so passing a
 * modifier replaces both the fill and the padding.
 */
fun inlineImage(
    size: TextUnitSize,
    image: Painter,
    desc: String,
    placeholderAlignment: PlaceholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
    alignment: Alignment = Alignment.Center,
    colorFilter: ColorFilter? = null,
    modifier: Modifier = Modifier
        .fillMaxSize()
        .padding(end = dimens.d5),
) = InlineTextContent(
    Placeholder(size.width, size.height, placeholderAlignment)
) {
    // Alignment and colorFilter act within the placeholder box; a null colorFilter leaves the
    // painter's own colours.
    Image(
        painter = image,
        contentDescription = desc,
        modifier = modifier,
        alignment = alignment,
        colorFilter = colorFilter,
    )
}
