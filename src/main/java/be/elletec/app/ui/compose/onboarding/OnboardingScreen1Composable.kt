/*
 * Draws the first onboarding page as one full-screen column on the primary colour. From top to
 * bottom it stacks a welcome heading, the logo, a short white rule, an illustration and a centred
 * caption, and it pins a call-to-action button to the bottom. The screen keeps no state. Its only
 * behaviour is to run ctaFn when the button is tapped. Widths are fractions of the column's inner
 * width, which is the screen width minus 30 of padding on each side.
 */
package be.elletec.app.ui.compose.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import be.elletec.app.R
import be.elletec.app.ui.compose.components.CtaButton
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.onboardingHeaderTextStyle
import be.elletec.app.ui.compose.theme.onboardingSubHeaderTextStyle

@Composable
fun OnboardingScreen1Composable(ctaFn: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.colorPrimary))
            .padding(dimens.d30),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = stringResource(R.string.onboarding_1_welcome), style = onboardingHeaderTextStyle)
        // The logo fills half of the column's inner width, and children are centred horizontally.
        Image(
            painter = painterResource(R.drawable.ic_logo),
            contentDescription = "",
            modifier = Modifier
                .padding(top = dimens.d10)
                .fillMaxWidth(.5f)
        )
        // The rule spans 37% of the inner width, which makes it narrower than the logo above it.
        Divider(
            modifier = Modifier
                .padding(top = dimens.d22)
                .fillMaxWidth(.37f),
            color = Color.White,
            thickness = dimens.d1
        )
        // The illustration spans the full inner width, less 12 on each side, with 30 of space
        // above and below.
        Image(
            painter = painterResource(R.drawable.onboarding_1),
            contentDescription = "",
            modifier = Modifier
                .padding(horizontal = dimens.d12, vertical = dimens.d30)
                .fillMaxWidth()
        )
        Text(
            text = stringResource(R.string.onboarding_1_side),
            modifier = Modifier.padding(bottom = dimens.d16),
            style = onboardingSubHeaderTextStyle,
            textAlign = TextAlign.Center
        )
        // The weighted spacer takes all leftover height and pushes the button to the bottom. If
        // the content above already fills the height, the spacer gets no height.
        Spacer(Modifier.weight(1f))
        // The 55 of bottom padding is added to the column's own 30 of padding, so the button sits
        // 85 above the screen edge.
        CtaButton(modifier = Modifier.padding(bottom = dimens.d55), textModifier = Modifier.padding(dimens.d6)) {
            ctaFn()
        }
    }
}
