/*
 * Shows a full-screen prompt built from a version check result: its title, message and button
 * text, plus a button that opens the app's store listing. ForceUpdateDialog places a white card
 * inside GreyScreenOverlay, which covers the whole screen with a translucent grey backdrop and
 * centres its content. The card's only action is PrimaryThemedButton, a pill-shaped button whose
 * colour, height and enabled state can be overridden. DarkScreenOverlay has the same layout as
 * GreyScreenOverlay with a darker black tint. Nothing here holds state, so each recomposition
 * redraws from the VersionValidation passed in.
 */
package be.elletec.app.ui.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import be.misafen.sdk.validation.data.model.VersionValidation
import be.elletec.app.R
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.forceUpdateAppButton
import be.elletec.app.ui.compose.theme.forceUpdateMessage
import be.elletec.app.ui.compose.theme.forceUpdateTitle
import be.elletec.app.ui.compose.theme.grey_84
import be.elletec.app.ui.compose.theme.overlayGray
import be.elletec.app.utils.IntentUtils

@Composable
fun ForceUpdateDialog(
    data: VersionValidation
) {
    // Read here because CompositionLocals can only be read in composable scope, not inside the
    // onClick lambda that needs the context later.
    val context = LocalContext.current

    // Both stops are the same colour, so this paints a flat colorPrimary fill behind the logo.
    val brush = Brush.verticalGradient(
        listOf(
            colorResource(R.color.colorPrimary),
            colorResource(R.color.colorPrimary)
        )
    )

    GreyScreenOverlay(Alignment.Center) {
        Column(
            modifier = Modifier
                .width(dimens.d284)
                .background(
                    Color.White,
                    RoundedCornerShape(dimens.d8)
                )
                .padding(vertical = dimens.d24),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The padding comes before the background, so the coloured tile is inset d72 from each
            // side of the card and sits d24 above the title.
            Box(
                modifier = Modifier
                    .padding(start = dimens.d72, bottom = dimens.d24, end = dimens.d72)
                    .background(
                        brush,
                        RoundedCornerShape(dimens.d5)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_logo),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(dimens.d10)
                )
            }

            Text(
                modifier = Modifier.width(dimens.d213),
                text = data.title,
                style = forceUpdateTitle,
                color = Color.Black
            )

            // The text is drawn at 70% alpha so the message reads lighter than the full-black
            // title.
            Text(
                modifier = Modifier
                    .width(dimens.d220)
                    .padding(top = dimens.d10, bottom = dimens.d24),
                text = data.message,
                style = forceUpdateMessage,
                color = Color.Black.copy(0.7F)
            )

            // Uses the running app's own packageName, so the store link follows whatever
            // application id the build has; the card offers no other action.
            PrimaryThemedButton(
                text = data.buttonText,
                onClick = {
                    IntentUtils.launchPlayStoreWithAppPackage(context, context.packageName)
                },
            )
        }
    }
}

@Composable
fun DarkScreenOverlay(
    contentAlignment: Alignment,
    content: @Composable () -> Unit
) {
    // Black at 71% opacity lets the screen behind show through faintly.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Color.Black.copy(0.71F)
            ),
        contentAlignment = contentAlignment,
    ) {
        content()
    }
}

@Composable
fun GreyScreenOverlay(
    contentAlignment: Alignment,
    content: @Composable () -> Unit
) {
    // overlayGray at 90% opacity, a much denser veil than the dark overlay.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                overlayGray.copy(0.90F)
            ),
        contentAlignment = contentAlignment,
    ) {
        content()
    }
}

/**
 * The colour and height defaults are resolved from resources and dimens at composition time, so
 * callers get the primary colour and d48 unless they pass their own.
 */
@Composable
fun PrimaryThemedButton(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = colorResource(R.color.colorPrimary),
    isEnabled: Boolean = true,
    height: Dp = dimens.d48,
    onClick: () -> Unit
) {
    // Only the disabled content colour is overridden (grey_84); the disabled container colour
    // stays at the Material default. CircleShape gives fully rounded ends at any height.
    Button(
        modifier = modifier.height(height),
        onClick = { onClick() },
        enabled = isEnabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = Color.White,
            disabledContentColor = grey_84
        ),
        shape = CircleShape,
        contentPadding = PaddingValues(
            horizontal = dimens.d24
        )
    ) {
        Text(
            text = text,
            style = forceUpdateAppButton
        )
    }
}
