/*
 * Renders the third onboarding page as one stateless composable: a logo, a title, three bullet
 * lines and a bottom area with login and signup buttons. Navigation is left to the caller, because
 * each button only invokes the lambda passed in. Colors, strings and drawables are read from
 * resources on each composition. The outer column stacks its children from the top, and a weighted
 * box takes the height left over so that the button group is centered in that remaining space.
 */
package be.elletec.app.ui.compose.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import be.elletec.app.R
import be.elletec.app.ui.compose.components.CtaButton
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.onboardingBoldTextStyle
import be.elletec.app.ui.compose.theme.onboardingSubtitleTextStyle
import be.elletec.app.ui.compose.theme.onboardingTextStyle

/**
 * ctaLogin is handed to the login button and ctaSignup to the signup button, so each runs only
 * when its button is tapped and never during composition.
 */
@Composable
fun OnboardingScreen3Composable(
    ctaLogin: () -> Unit,
    ctaSignup: () -> Unit
) {
    // Padding comes after background in the modifier chain, so the primary color also fills the
    // top and bottom padded margins rather than leaving them uncolored.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.colorPrimary))
            .padding(top = dimens.d60, bottom = dimens.d30),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_logo),
            contentDescription = null,
            modifier = Modifier
                .padding(top = dimens.d10)
                .width(dimens.d220)
        )

        // align(Alignment.Start) overrides the parent's horizontal centering for this text alone;
        // TextAlign.Center then only centers wrapped lines within the text's own measured width.
        Text(
            modifier = Modifier
                .padding(top = dimens.d40)
                .padding(horizontal = dimens.d16)
                .align(Alignment.Start),
            text = stringResource(id = R.string.onboarding_3_title),
            textAlign = TextAlign.Center,
            style = onboardingSubtitleTextStyle
        )

        // The bullet block fills the width less 35 on each side, and its children are
        // start-aligned so that the bullet lines share a left edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimens.d35)
                .align(Alignment.Start),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // The annotated string has two spans: the bullet string in the bold style, then the
            // first description in the regular style, each followed by a space. The span styles
            // are merged over the Text's base onboardingTextStyle, so only the attributes they set
            // change.
            Text(
                modifier = Modifier
                    .padding(top = dimens.d16),
                text = buildAnnotatedString {
                    withStyle(onboardingBoldTextStyle.toSpanStyle()) {
                        append(stringResource(id = R.string.onboarding_3_bulletpoint) + " ")
                    }
                    withStyle(onboardingTextStyle.toSpanStyle()) {
                        append(stringResource(id = R.string.onboarding_3_desc1) + " ")
                    }
                },
                textAlign = TextAlign.Start,
                style = onboardingTextStyle
            )

            // This line repeats the bold-bullet-plus-description pattern above with the second
            // description string.
            Text(
                modifier = Modifier
                    .padding(top = dimens.d16),
                text = buildAnnotatedString {
                    withStyle(onboardingBoldTextStyle.toSpanStyle()) {
                        append(stringResource(id = R.string.onboarding_3_bulletpoint) + " ")
                    }
                    withStyle(onboardingTextStyle.toSpanStyle()) {
                        append(stringResource(id = R.string.onboarding_3_desc2) + " ")
                    }
                },
                textAlign = TextAlign.Start,
                style = onboardingTextStyle
            )

            // This line repeats the same pattern with the third description string. To add a
            // bullet, copy one of these blocks rather than extending an existing span.
            Text(
                modifier = Modifier
                    .padding(top = dimens.d16),
                text = buildAnnotatedString {
                    withStyle(onboardingBoldTextStyle.toSpanStyle()) {
                        append(stringResource(id = R.string.onboarding_3_bulletpoint) + " ")
                    }
                    withStyle(onboardingTextStyle.toSpanStyle()) {
                        append(stringResource(id = R.string.onboarding_3_desc3) + " ")
                    }
                },
                textAlign = TextAlign.Start,
                style = onboardingTextStyle
            )
        }

        // weight(1F) gives this box all the vertical space left after the fixed-size items above
        // and the outer bottom padding. Centering the content inside it keeps the buttons midway
        // between the bullets and the bottom of the screen.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1F)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    modifier = Modifier
                        .padding(top = dimens.d30),
                    text = stringResource(id = R.string.onboarding_3_already_account),
                    textAlign = TextAlign.Center,
                    style = onboardingTextStyle
                )

                // The login button sets white text and a blue_256 background explicitly. Zero
                // content padding and a fixed width of 160 keep both buttons the same size.
                CtaButton(
                    Modifier
                        .padding(top = dimens.d25)
                        .width(dimens.d160),
                    buttonText = stringResource(id = R.string.onboarding_3_login),
                    textColor = Color.White,
                    buttonColor = colorResource(id = R.color.blue_256),
                    contentPadding = PaddingValues(dimens.d0),
                    ctaFn = ctaLogin
                )

                // The divider takes 70% of the width available to the inner column, which receives
                // the full-width box's constraints. As a result, it is wider than the 160-wide
                // buttons.
                Divider(
                    modifier = Modifier
                        .padding(top = dimens.d35)
                        .fillMaxWidth(0.7F),
                    color = Color.White,
                    thickness = dimens.d1
                )

                Text(
                    modifier = Modifier
                        .padding(top = dimens.d35),
                    text = stringResource(id = R.string.onboarding_3_no_account),
                    textAlign = TextAlign.Center,
                    style = onboardingTextStyle
                )

                // The signup button passes no textColor or buttonColor, so it takes whatever
                // defaults CtaButton declares for those parameters.
                CtaButton(
                    Modifier
                        .padding(top = dimens.d25)
                        .width(dimens.d160),
                    buttonText = stringResource(id = R.string.onboarding_3_signup),
                    contentPadding = PaddingValues(dimens.d0),
                    ctaFn = ctaSignup
                )
            }
        }
    }
}
