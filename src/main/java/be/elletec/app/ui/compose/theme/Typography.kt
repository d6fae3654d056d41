/*
 * Builds the app's text styling from bundled font resources. Font families are declared first,
 * then standalone TextStyle constants, and a Typography data class groups article styles as
 * defaulted constructor parameters. Styles take their colors from the theme's color constants and
 * their sizes from dimens. Several Typography defaults are built from earlier parameters with
 * merge, so parameter order matters, and overriding a base style also changes the styles built
 * from it. The phone instance keeps every default, while the tablet instance replaces only the
 * first parameter.
 */
package be.elletec.app.ui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.em

import be.elletec.app.R

/**
 * Faces are chosen by weight and style. The italic font has the default Normal weight, so there is
 * no upright Normal or Black face here, and styles that ask for those are resolved by the font
 * matcher among these four.
 */
val montserratFamily = FontFamily(
    Font(R.font.montserrat_bold, FontWeight.Bold),
    Font(R.font.montserrat_italic, style = FontStyle.Italic),
    Font(R.font.montserrat_light, FontWeight.Light),
    Font(R.font.montserrat_extrabold, FontWeight.ExtraBold)
)

val robotoCondensed = FontFamily(
    Font(R.font.roboto_condensed_bold, FontWeight.Bold)
)

val robotoFamily = FontFamily(
    Font(R.font.roboto_regular, FontWeight.Normal),
    Font(R.font.roboto_bold, FontWeight.Bold)
)

/**
 * A Font without a weight defaults to FontWeight.Normal, so this family has one face whatever
 * weight a style requests.
 */
val robotoBlack = FontFamily(
    Font(R.font.roboto_black)
)

/**
 * This resolves to the data class below, not a Material type, because none is imported; every
 * style keeps its default.
 */
val typography = Typography()

/**
 * The positional argument fills the first parameter, articleSection. It sets no fontSize, so that
 * style's size is left unspecified, and every other style keeps its default.
 */
val typographyTablet = Typography(
    TextStyle(
        fontFamily = robotoCondensed,
        color = lightBlue,
        fontWeight = FontWeight.Bold,
        lineHeight = dimens.text17,
    )
)

val textEditSingleLineStyle = TextStyle(
    color = Color.White,
    fontSize = dimens.text17,
)

/**
 * Holds the same values as textEditSingleLineStyle, yet changing one does not change the other.
 */
val textEditSingleLineHintStyle = TextStyle(
    color = Color.White,
    fontSize = dimens.text17
)

val detailInTheNewsStyle = TextStyle(
    color = blue53,
    fontSize = dimens.text28,
    fontWeight = FontWeight.ExtraBold,
    fontFamily = montserratFamily,
    textAlign = TextAlign.Center
)

/**
 * No fontFamily or color is set, so both stay unspecified and are resolved wherever this style is
 * applied.
 */
val forceUpdateAppButton = TextStyle(
    fontSize = dimens.text14,
    letterSpacing = dimens.letter_spacing_S,
    fontWeight = FontWeight.SemiBold,
)

val forceUpdateTitle = TextStyle(
    fontFamily = robotoCondensed,
    fontSize = dimens.text22,
    fontWeight = FontWeight.Bold,
    lineHeight = dimens.text30,
    textAlign = TextAlign.Center
)

val forceUpdateMessage = TextStyle(
    fontFamily = robotoCondensed,
    fontSize = dimens.text16,
    lineHeight = dimens.text23,
    textAlign = TextAlign.Center
)

val tagStyle = TextStyle(
    color = darkBlue,
    fontSize = dimens.text16,
    fontFamily = montserratFamily,
    fontWeight = FontWeight.Normal,
    letterSpacing = dimens.text015
)

val mostReadTitleStyle = TextStyle(
    color = blue,
    fontSize = dimens.text30,
    fontFamily = robotoFamily,
    fontWeight = FontWeight.Bold
)

val mostReadNumberStyle = TextStyle(
    color = orange,
    fontSize = dimens.text33,
    fontFamily = robotoFamily,
    fontWeight = FontWeight.Bold
)

val mostReadArticleTitleStyle = TextStyle(
    color = blue53,
    fontSize = dimens.text14_5,
    fontFamily = robotoFamily,
    fontWeight = FontWeight.Bold
)

val onboardingHeaderTextStyle = TextStyle(
    color = Color.White,
    fontSize = dimens.text30,
    fontWeight = FontWeight.ExtraBold,
    fontFamily = montserratFamily,
)

/**
 * lineHeight equals fontSize, so lines get no extra leading. Black is not among montserratFamily's
 * declared weights.
 */
val onboardingSubHeaderTextStyle = TextStyle(
    color = Color.White,
    fontSize = dimens.text28,
    lineHeight = dimens.text28,
    fontWeight = FontWeight.Black,
    fontFamily = montserratFamily,
)


val onboardingTitleTextStyle = TextStyle(
    color = Color.White,
    fontSize = dimens.text25,
    fontWeight = FontWeight.ExtraBold,
    fontFamily = montserratFamily,
)

val onboardingSubtitleTextStyle = TextStyle(
    color = Color.White,
    fontSize = dimens.text22,
    fontWeight = FontWeight.Bold,
    fontFamily = montserratFamily,
)

val onboardingTextStyle = TextStyle(
    color = Color.White,
    fontSize = dimens.text17,
    fontWeight = FontWeight.Light,
    fontFamily = montserratFamily,
)

val onboardingBoldTextStyle = TextStyle(
    color = Color.White,
    fontSize = dimens.text17,
    fontWeight = FontWeight.Bold,
    fontFamily = montserratFamily,
)

/**
 * Negative em spacing scales with the font size, tightening each character gap by 1.7% of the
 * size.
 */
val horizontalMenuTextStyle = TextStyle(
    fontSize = dimens.text17,
    fontWeight = FontWeight.ExtraBold,
    fontFamily = robotoBlack,
    letterSpacing = (-0.017).em,
    textAlign = TextAlign.Center
)

val podcastTitleTextStyle = TextStyle(
    color = Color.Black,
    fontSize = dimens.text18,
    fontWeight = FontWeight.Bold,
    fontFamily = robotoFamily,
)

val podcastDateTextStyle = TextStyle(
    color = Color.Black,
    fontSize = dimens.text16,
    fontWeight = FontWeight.Normal,
    fontFamily = robotoFamily,
)

/**
 * This is a function rather than a constant because colorResource reads resources during
 * composition, so the style can only be built inside a composable.
 */
@Composable
fun onboardingButtonTextStyle(): TextStyle = TextStyle(
    color = colorResource(R.color.colorPrimary),
    fontSize = dimens.text14,
    fontWeight = FontWeight.ExtraBold,
    fontFamily = montserratFamily,
)

/**
 * Defaults are evaluated left to right, so a default may read an earlier parameter. Passing a
 * custom articleDate or titleSmallArticle therefore also changes articleVideoDate or the styles
 * merged from titleSmallArticle, unless those are passed too. videoDuration merges from
 * titleWhiteSmallVideoArticle, which merges from titleSmallArticle, so it keeps the white color,
 * bold Montserrat and text17_5 line height but takes the text13 size. titleSmallVideoArticle is
 * built the same way as titleWhiteSmallVideoArticle.
 */
data class Typography(
    val articleSection: TextStyle = TextStyle(
        color = lightBlue,
        fontSize = dimens.text12,
        fontWeight = FontWeight.Bold,
        fontFamily = robotoCondensed,
        lineHeight = dimens.text12
    ),

    val articleDate: TextStyle = TextStyle(
        color = grey,
        fontSize = dimens.text13,
        fontWeight = FontWeight.Bold,
        fontFamily = robotoCondensed,
        lineHeight = dimens.text15
    ),

    val articleDateFilinfo: TextStyle = TextStyle(
        color = White,
        fontSize = dimens.text13,
        fontWeight = FontWeight.Bold,
        fontFamily = robotoCondensed,
        lineHeight = dimens.text15
    ),

    val articleVideoDate: TextStyle = articleDate.merge(
        color = White.copy(alpha = .5f)
    ),

    val titleSmallArticle: TextStyle = TextStyle(
        color = blue53,
        fontSize = dimens.text15_5,
        fontWeight = FontWeight.Bold,
        fontFamily = montserratFamily,
        lineHeight = dimens.text17_5,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        letterSpacing = -dimens.text015
    ),

    val titleWhiteSmallVideoArticle: TextStyle = titleSmallArticle.merge(
        color = White,
    ),

    val videoDuration: TextStyle = titleWhiteSmallVideoArticle.merge(
        fontSize = dimens.text13,
    ),

    val titleLargeArticle: TextStyle = TextStyle(
        color = blue53,
        fontSize = dimens.text20,
        fontWeight = FontWeight.Bold,
        fontFamily = montserratFamily,
        lineHeight = dimens.text24,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        letterSpacing = -dimens.text015
    ),

    val whiteTitleLargeArticle: TextStyle = TextStyle(
        color = White,
        fontSize = dimens.text20,
        fontWeight = FontWeight.Bold,
        fontFamily = montserratFamily,
        lineHeight = dimens.text24,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        letterSpacing = -dimens.text015
    ),

    val titleArticle: TextStyle = TextStyle(
        color = blue53,
        fontSize = dimens.text14_5,
        fontWeight = FontWeight.Bold,
        fontFamily = montserratFamily,
        lineHeight = dimens.text16_5,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        letterSpacing = -dimens.text015
    ),

    val titleSmallVideoArticle: TextStyle = titleSmallArticle.merge(
        color = White,
    ),

    val myArticlesViewTitle: TextStyle = TextStyle(
        color = blue,
        fontSize = dimens.text23,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = montserratFamily,
        textAlign = TextAlign.Left
    ),

    val myArticlesCellTitle: TextStyle = TextStyle(
        color = blue53,
        fontSize = dimens.text14_5,
        fontWeight = FontWeight.Bold,
        fontFamily = montserratFamily,
        textAlign = TextAlign.Left,
    ),

    val articleCellWhiteTitle: TextStyle = TextStyle(
        color = White,
        fontSize = dimens.text14_5,
        fontWeight = FontWeight.Bold,
        fontFamily = montserratFamily,
        textAlign = TextAlign.Left,
    ),

    val seeMoreButton: TextStyle = TextStyle(
        color = White,
        fontSize = dimens.text16,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = montserratFamily,
    ),

    val gradientWidgetTitle: TextStyle = TextStyle(
        color = White,
        fontSize = dimens.text28,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = montserratFamily,
        textAlign = TextAlign.Center,

    )

)
