/*
 * Provides two shared composables: a full-width row that centres caller content between two faint
 * horizontal lines, and an outlined, transparent button with a white label. The row's two lines
 * split whatever width the content leaves over. The button only passes its click on to the caller.
 * All spacing and text sizes come from the theme's dimens values.
 */
package be.elletec.app.ui.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import be.elletec.app.R
import be.elletec.app.ui.compose.theme.dimens

/**
 * The divider colour is always drawn at 25% alpha, so even an opaque colour gives a faint line.
 */
@Composable
fun HorizontalDividerSurrounded(
    modifier: Modifier = Modifier,
    dividerColor: Color = Color.White,
    content: @Composable () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both dividers carry weight(1f), so they share the remaining width equally. For example,
        // a 360-wide row with 100-wide content gives each weighted slot 130, which leaves a
        // 114-wide line after the 16 padding.
        HorizontalDivider(
            modifier = Modifier
                .padding(end = dimens.d16)
                .weight(1f),
            color = dividerColor.copy(alpha = 0.25f)
        )
        // Content is measured at its natural width first; the gap on each side comes only from the
        // dividers' padding.
        content()
        HorizontalDivider(
            modifier = Modifier
                .padding(start = dimens.d16)
                .weight(1f),
            color = dividerColor.copy(alpha = 0.25f)
        )
    }
}

@Composable
fun MoreArticlesButton(onClick: () -> Unit) {
    // A transparent container with a white border gives an outline look; the label's top padding
    // (11) is larger than its bottom padding (8).
    Button(
        onClick = { onClick() },
        shape = RoundedCornerShape(dimens.d18),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        border = BorderStroke(dimens.d1, Color.White),
        contentPadding = PaddingValues(start = dimens.d15, top = dimens.d11, end = dimens.d15, bottom = dimens.d8),
    ) {
        Text(
            stringResource(R.string.read_more_articles),
            fontSize = dimens.text16,
            fontFamily = FontFamily.Default,
            fontWeight = FontWeight(700),
            color = Color.White
        )
    }
}
