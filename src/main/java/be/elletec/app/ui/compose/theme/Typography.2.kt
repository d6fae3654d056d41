package be.elletec.app.ui.compose.theme

import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * Each default may read a parameter declared above it, so a style built by merge must stay below
 * its base. If a caller passes its own titleSmallArticle, the three styles built from it change
 * too, unless they are passed as well. merge keeps every attribute of the base and replaces only
 * the ones given. For example, videoDuration comes from titleSmallArticle through
 * titleWhiteSmallVideoArticle. It keeps montserratFamily, Bold, lineHeight text17_5, the negated
 * text015 spacing and includeFontPadding = false, and changes only the color to White and the size
 * to text13. articleSection sets lineHeight equal to its fontSize. Being a data class, two
 * instances are equal only when every style matches.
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
        color = Grey,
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
