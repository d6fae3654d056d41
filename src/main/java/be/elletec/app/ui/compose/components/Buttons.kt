/*
 * Draws a rectangular Material call-to-action button with a single-line label. It defaults to a
 * blue background, white text and the onboarding "next" string, and every part can be overridden.
 */
package be.elletec.app.ui.compose.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import be.elletec.app.R
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.onboardingButtonTextStyle

/**
 * The colour and text defaults are read from resources when the composable runs, so they follow
 * the current configuration. Because ctaFn defaults to a no-op, a caller that omits it gets a
 * button that does nothing when clicked.
 */
@Composable
fun CtaButton(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    buttonColor: Color = colorResource(R.color.blue_256),
    textColor: Color = Color.White,
    buttonText: String = stringResource(id = R.string.onboarding_next),
    contentPadding: PaddingValues = PaddingValues(dimens.d50, dimens.d6),
    ctaFn: () -> Unit = {},
) {
    // Only the background colour goes through buttonColors; the label colour is set directly on
    // the Text below.
    Button(
        onClick = { ctaFn() },
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = buttonColor
        ),
        shape = RectangleShape,
        contentPadding = contentPadding,
    ) {
        // With maxLines = 1 and Ellipsis, a label wider than the button, such as a long
        // translation, ends in an ellipsis instead of wrapping.
        Text(
            text = buttonText,
            modifier = textModifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = textColor,
            style = onboardingButtonTextStyle(),
        )
    }
}
