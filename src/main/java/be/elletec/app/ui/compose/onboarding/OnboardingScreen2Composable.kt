/*
 * Renders the second onboarding page as one full-screen column on the primary colour: an
 * illustration, a title, four paragraphs that mix regular and bold spans, and a call-to-action
 * button held at the bottom. All text comes from string resources. The only input is the callback
 * that the button runs. Each paragraph joins its resource pieces with a space after every piece,
 * so they read as one run of text.
 */
package be.elletec.app.ui.compose.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import be.elletec.app.ui.compose.theme.onboardingTextStyle
import be.elletec.app.ui.compose.theme.onboardingTitleTextStyle

/**
 * Holds no state of its own, so every recomposition rebuilds the annotated strings from resources.
 * ctaFn is called only from the button's click lambda.
 */
@Composable
fun OnboardingScreen2Composable(
    ctaFn: () -> Unit
) {
    // This bottom padding of d30 comes on top of the d55 bottom padding given to the button.
    Column(Modifier.fillMaxSize()
        .background(colorResource(R.color.colorPrimary))
        .padding(bottom = dimens.d30),
        Arrangement.Top,
        Alignment.CenterHorizontally) {
        // Padding comes before fillMaxHeight in the chain, so the image gets 40% of the height
        // left after the top padding. For example, if 600dp remains, the image is 240dp tall.
        Image(painterResource(R.drawable.onboarding_2), "", Modifier
            .padding(top = dimens.d40)
            .fillMaxWidth()
            .fillMaxHeight(0.4f))
        Text(
            stringResource(R.string.onboarding_2_news),
            Modifier
            .padding(top = dimens.d30)
            .padding(horizontal = dimens.d12)
            .fillMaxWidth(), textAlign = TextAlign.Start,
            style = onboardingTitleTextStyle)

        // toSpanStyle keeps only character-level attributes of the theme styles. Paragraph-level
        // ones, such as line height, are dropped inside these spans.
        val desc1 = buildAnnotatedString {
            withStyle(style = onboardingTextStyle.toSpanStyle()) {
                append("${stringResource(R.string.onboarding_2_desc1_1)} ")
            }

            withStyle(style = onboardingBoldTextStyle.toSpanStyle()) {
                append("${stringResource(R.string.onboarding_2_desc1_2)} ")
            }

            withStyle(style = onboardingTextStyle.toSpanStyle()) {
                append("${stringResource(R.string.onboarding_2_desc1_3)} ")
            }
        }
        // No fillMaxWidth here or on desc4, so when a paragraph is shorter than one line, the
        // column centres it and textAlign Start has no visible effect.
        Text(desc1, Modifier
            .padding(top = dimens.d20)
            .padding(horizontal = dimens.d12), textAlign = TextAlign.Start)

        // desc2 and desc3 have only two spans each, regular then bold. They also fill the width,
        // so Start alignment does take effect on them.
        val desc2 = buildAnnotatedString {
            withStyle(style = onboardingTextStyle.toSpanStyle()) {
                append("${stringResource(R.string.onboarding_2_desc2_1)} ")
            }

            withStyle(style = onboardingBoldTextStyle.toSpanStyle()) {
                append("${stringResource(R.string.onboarding_2_desc2_2)} ")
            }
        }
        Text(desc2, Modifier
            .padding(top = dimens.d18)
            .padding(horizontal = dimens.d12)
            .fillMaxWidth(), textAlign = TextAlign.Start)
        val desc3 = buildAnnotatedString {
            withStyle(style = onboardingTextStyle.toSpanStyle()) {
                append("${stringResource(R.string.onboarding_2_desc3_1)} ")
            }

            withStyle(style = onboardingBoldTextStyle.toSpanStyle()) {
                append("${stringResource(R.string.onboarding_2_desc3_2)} ")
            }
        }
        Text(desc3, Modifier
            .padding(top = dimens.d18)
            .padding(horizontal = dimens.d12)
            .fillMaxWidth(), textAlign = TextAlign.Start)
        val desc4 = buildAnnotatedString {
            withStyle(style = onboardingTextStyle.toSpanStyle()) {
                append("${stringResource(R.string.onboarding_2_desc4_1)} ")
            }

            withStyle(style = onboardingBoldTextStyle.toSpanStyle()) {
                append("${stringResource(R.string.onboarding_2_desc4_2)} ")
            }
            withStyle(style = onboardingTextStyle.toSpanStyle()) {
                append("${stringResource(R.string.onboarding_2_desc4_3)} ")
            }
        }
        // The extra bottom padding of d20 keeps a minimum gap between this last paragraph and the
        // button when the spacer shrinks to nothing.
        Text(desc4, Modifier
            .padding(top = dimens.d18, bottom = dimens.d20)
            .padding(horizontal = dimens.d12), textAlign = TextAlign.Start)

        // The weighted spacer takes whatever height is left after all other children are measured,
        // which pushes the button to the bottom. The column does not scroll, so when the content
        // is taller than the screen, the spacer gets zero height.
        Spacer(Modifier.weight(1f))
        // The click lambda only forwards to ctaFn, so the caller decides what pressing the button
        // does.
        CtaButton(Modifier.padding(bottom = dimens.d55),
            Modifier.padding(dimens.d6)) {
            ctaFn()
        }
    }
}
