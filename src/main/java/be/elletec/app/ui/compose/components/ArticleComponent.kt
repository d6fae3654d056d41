/*
 * Renders article cards with Jetpack Compose. ArticleItem and NormalArticle each build a
 * ConstraintLayout whose children carry layoutId strings ("imageRef", "titleRef", "playIconRef",
 * "bookmarkRef" and others), so the constraint set passed in or built places them. Each card shows
 * an image, a play icon or camera badge depending on the article's video data, and a title that
 * buildArticleTitle prefixes with a colored tag. BookMarkComposable observes the view model's
 * containsArticleLiveData, picks the filled or empty icon from it, and on click saves or removes
 * the article and writes the new boolean back.
 */
package be.elletec.app.ui.compose.components

import android.text.Html
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import coil.compose.AsyncImage
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Video
import be.elletec.app.R
import be.elletec.app.data.tracking.giveMeImageRequest
import be.elletec.app.helper.ArticleLayoutHelper
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.compose.theme.blue184alpha
import be.elletec.app.ui.compose.theme.blue_25
import be.elletec.app.ui.compose.theme.blueOpacity20
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.typography
import be.elletec.app.ui.section.viewmodel.ArticleViewModel

/**
 * A date string that splits on "/" into more parts than this counts as having day, month and year.
 */
private const val dateDayMonth = 2
/**
 * Width fractions that tryGiveMeCorrectSectionModifier passes to fillMaxWidth for the two date
 * shapes.
 */
private const val dateDayMonthRatio = 0.3f
private const val dateDayMonthYearRatio = 0.25f
/**
 * Destination-name length thresholds for ordinary items and for mall items; at or above them the
 * section text is narrowed.
 */
private const val destinationLengthMax = 20
private const val destinationLengthMaxSmall = 15
private const val minutes = "min"
private const val seconds = "sec"
/**
 * Divisor that VideoDuration uses to turn the video length into minutes.
 */
private const val to_minute = 60
private const val zero = 0

@Composable
fun ArticleItem(
    viewModel: ArticleViewModel,
    article: Article,
    isLarge: Boolean = false,
    isNormal: Boolean = false,
    constraintSet: ConstraintSet,
    isDarkBackground: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // A pubDate of exactly 0.0 is treated as absent and yields a null date.
    val articleDate = if (article.pubDate != 0.0) ArticleLayoutHelper.getArticleDate(
        article.pubDate,
        article.updateDate
    ) else null

    // With no onClick the layout gets the bare Modifier, so the card does not react to taps.
    val clickModifier = onClick?.let {
        Modifier.clickable { onClick() }
    } ?: Modifier

    // The click modifier comes before the padding, so the padded area is part of the tap target.
    ConstraintLayout(
        modifier = clickModifier.then(Modifier.fillMaxWidth())
            .padding(horizontal = dimens.d6, vertical = dimens.d5),
        constraintSet = constraintSet
    ) {
        // isLarge wins over isNormal. An article without images gives null, and the image request
        // then receives an empty string, leaving the placeholder drawn.
        val url = when {
            isLarge -> article.images.firstOrNull()?.largeUrl
            isNormal -> article.images.firstOrNull()?.mediumUrl
            else -> article.images.firstOrNull()?.smallUrl
        }
        // matchHeightConstraintsFirst makes the 16:9 ratio derive the width from the height the
        // constraint set allows, rather than the other way round.
        AsyncImage(
            model = giveMeImageRequest(url ?: ""),
            modifier = Modifier.layoutId("imageRef").aspectRatio(16f / 9f, matchHeightConstraintsFirst = true)
                .clip(shape = RoundedCornerShape(dimens.d10)),
            contentDescription = "article image",
            contentScale = ContentScale.FillWidth,
            placeholder = painterResource(R.drawable.rtl_img_placeholder)
        )
        // The two branches are exclusive. A video article gets the play icon, a non-video article
        // with attached videos gets the camera badge, and any other article gets neither.
        if (article.isVideo) {
            PlayIcon()
        } else if (article.videos.isNotEmpty()) {
            Image(
                modifier = Modifier.layoutId("cameraIconRef").clip(shape = RoundedCornerShape(topEnd = dimens.d10)).size(dimens.d50),
                painter = painterResource(R.drawable.ic_video_thumbnail_with_bg),
                contentDescription = "camera icon"
            )
        }
        // HTML in the title is converted to plain text before the tag prefix is added, so entities
        // display as characters.
        val contentTitle = buildArticleTitle(
            title = Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY).toString(),
            tag = article.packageLayout
        )
        // The dark-background cases are checked first, so they override size. A dark card that is
        // not large uses the small video style even when isNormal is set.
        val textStyle = when {
            isDarkBackground && isLarge -> typography.whiteTitleLargeArticle
            isDarkBackground -> typography.titleWhiteSmallVideoArticle
            isLarge -> typography.titleLargeArticle
            isNormal -> typography.titleArticle
            else -> typography.titleSmallArticle
        }
        // With softWrap false, lines break only at explicit newlines, so a long title is cut with
        // an ellipsis at the available width instead of wrapping.
        Text(
            text = contentTitle,
            modifier = Modifier.layoutId("titleRef"),
            style = textStyle,
            maxLines = 6,
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )
        Metadata(Modifier.fillMaxWidth().layoutId("metadataRef"), viewModel, article, isDarkBackground)
    }
}

@Composable
private fun VideoDuration(videos: List<Video>, isLarge: Boolean = false) {
    // Nothing is drawn for large cards or when there are no videos. Only the first video's length
    // is shown.
    if (videos.isNotEmpty() && !isLarge) {
        // The first padding acts as an outer margin outside the background; the second padding is
        // the inner spacing around the text.
        val modifier = Modifier
            .layoutId("durationRef")
            .padding(
                start = dimens.d0,
                top = dimens.d1,
                end = dimens.d0,
                bottom = dimens.d2
            )
            .background(blue184alpha)
            .padding(horizontal = dimens.d6, vertical = dimens.d4)
        val duration = videos.first().lengthVideo

        // Lengths of 60 or more are shown as length / 60 with "min". Lower lengths are shown with
        // "sec"; for them the % 60 leaves a non-negative value unchanged.
        Text(
            text = if (duration / to_minute >= 1) {
                "${duration / to_minute} $minutes"
            } else {
                "${duration % to_minute} $seconds"
            },
            modifier = modifier,
            style = typography.videoDuration
        )
    }
}

@Composable
internal fun Metadata(
    modifier: Modifier,
    viewModel: ArticleViewModel,
    article: Article,
    isDarkBackground: Boolean = false
) {
    // containsArticle is called on every recomposition of Metadata, before the layout is built.
    viewModel.containsArticle(article)
    val constraintSet = metaDataConstraintSet()
    ConstraintLayout(modifier = modifier, constraintSet = constraintSet) {
        // The bookmark appears here only for non-video articles, and only when the view model
        // enables the save button.
        if (!article.isVideo && viewModel.isShowSaveArticleButtonEnabled()) {
            BookMarkComposable(
                cntDescription = "bookmark button",
                article = article,
                viewModel = viewModel,
                modifier = Modifier.layoutId("bookmarkRef"),
                isDarkBackground = isDarkBackground
            )
        }
    }
}

@Composable
fun NormalArticle(
    article: Article,
    viewModel: ArticleViewModel,
    isDarkBackground: Boolean = false,
    onClick: (() -> Unit)? = null,
    reloadAllArticles: ((Article) -> Unit)? = null
) {
    val articleDate = if (article.pubDate != 0.0) ArticleLayoutHelper.getArticleDate(
        article.pubDate,
        article.updateDate
    ) else null

    val clickModifier = onClick?.let {
        Modifier.clickable { onClick() }
    } ?: Modifier

    // The constraint set depends on isVideo, so video and non-video articles can place their
    // children differently.
    ConstraintLayout(
        modifier = clickModifier.padding(start = dimens.d6, bottom = dimens.d25).fillMaxWidth(),
        constraintSet = normalArticleConstraintSet(article.isVideo)
    ) {
        SeparatorComposable(modifier = Modifier.layoutId("separatorCellRef"), isDarkBackground = isDarkBackground)
        // Only the medium image variant is used; a missing image gives an empty URL and the
        // placeholder stays.
        val imageUrl = article.images.firstOrNull()?.mediumUrl ?: ""
        ImageComposable(
            url = imageUrl,
            cntDescription = article.title,
            modifier = Modifier.layoutId("imageRef").clip(RoundedCornerShape(dimens.d10)).aspectRatio(4f / 3f)
        )
        if (article.isVideo) {
            PlayIcon()
        } else if (article.videos.isNotEmpty()) {
            // The camera badge reuses the "playIconRef" id. The branches are exclusive, so only
            // one child holds that id at a time.
            IconVideoComposable(
                modifier = Modifier.clip(RoundedCornerShape(topEnd = dimens.d10)).size(dimens.d50).layoutId("playIconRef")
            )
        }
        TitreComposable(
            modifier = Modifier.layoutId("titleRef").padding(end = dimens.d10),
            title = article.title,
            tag = article.packageLayout,
            isDarkBackground = isDarkBackground
        )

        // Unlike Metadata, this bookmark is shown for video articles too. It receives no modifier,
        // so it is placed by the "bookmarkRef" id that BookMarkComposable sets itself, and the
        // title serves as its content description.
        if (viewModel.isShowSaveArticleButtonEnabled()) {
            BookMarkComposable(
                article.title,
                article = article,
                viewModel = viewModel,
                isDarkBackground = isDarkBackground,
                fnReloadAllArticles = reloadAllArticles
            )
        }
    }
}

@Composable
fun SeparatorComposable(modifier: Modifier, isDarkBackground: Boolean = false) {
    HorizontalDivider(
        modifier = modifier,
        thickness = dimens.d1,
        color = if (isDarkBackground) Color.White.copy(alpha = 0.25f) else blueOpacity20
    )
}

@Composable
fun ImageComposable(url: String, cntDescription: String, modifier: Modifier) {
    // Crop fills the bounds given by the caller's modifier, cutting off image edges as needed.
    AsyncImage(
        model = giveMeImageRequest(url),
        modifier = modifier,
        contentDescription = "small image for $cntDescription",
        contentScale = ContentScale.Crop,
        placeholder = painterResource(R.drawable.rtl_img_placeholder)
    )
}

@Composable
fun IconVideoComposable(modifier: Modifier) {
    Image(
        modifier = modifier,
        painter = painterResource(R.drawable.ic_video_thumbnail_with_bg),
        contentDescription = "camera icon"
    )
}

@Composable
fun TitreComposable(modifier: Modifier, title: String, tag: String?, minLine: Int = 1, isDarkBackground: Boolean = false) {
    val contentTitle = buildArticleTitle(
        title = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString(),
        tag = tag
    )
    Text(
        text = contentTitle,
        modifier = modifier,
        maxLines = 5,
        minLines = minLine,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        style = if (isDarkBackground) typography.articleCellWhiteTitle else typography.myArticlesCellTitle
    )
}

@Composable
fun buildArticleTitle(tag: String?, title: String): AnnotatedString = buildAnnotatedString {
    tag?.let {
        withStyle(style = SpanStyle(color = blue_25)) {
            append(tag)
        }
        withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
            append("  | ")
        }
    }
    append(title)
}

// Narrows the width when the date has day, month and year, or when the destination name is long.
private fun Modifier.tryGiveMeCorrectSectionModifier(
    mainDestinationName: String,
    ratioDayMonthYear: Float = dateDayMonthYearRatio,
    ratioDayMonth: Float = dateDayMonthRatio,
    articleDate: String? = null,
    isMallItem: Boolean = false
): Modifier {
    var modifier = this
    // A null date gives 0 parts. For example, "a/b/c" gives 3, which exceeds 2 and selects the
    // day-month-year ratio.
    val datePartCount = articleDate?.split("/")?.size ?: zero
    val destinationLength = mainDestinationName.length

    val maxLength = if (isMallItem) destinationLengthMaxSmall else destinationLengthMax
    // The date check takes precedence. A two-part date falls through to the name-length check,
    // which narrows to the day-month ratio at 20 or more characters (15 for mall items). Otherwise
    // the receiver is returned unchanged.
    if (datePartCount > dateDayMonth) {
        modifier = modifier.fillMaxWidth(ratioDayMonthYear)
    } else if (destinationLength >= maxLength) modifier =
        modifier.fillMaxWidth(ratioDayMonth)

    return modifier
}

@Composable
private fun SectionComposable(
    modifier: Modifier,
    sectionColor: Color,
    mainDestinationName: String,
    condition: Boolean = true
) {
    // An empty name or a false condition draws nothing, so the constraint set must tolerate a
    // missing section.
    if (mainDestinationName.isNotEmpty() && condition) {
        Text(
            modifier = modifier,
            text = mainDestinationName,
            overflow = TextOverflow.Ellipsis,
            color = sectionColor,
            softWrap = false,
            maxLines = 1,
            style = typography.articleSection
        )
    }
}

@Composable
private fun DotComposable(showDot: Boolean, modifier: Modifier, isDarkBackground: Boolean, sectionColor: Color) {
    // The dot is half-transparent white on dark backgrounds and the section color otherwise;
    // showDot false draws nothing.
    if (showDot) {
        val dotModifier = modifier
            .size(dimens.d5)
            .background(
                color = if (isDarkBackground) Color.White.copy(alpha = 0.5f) else sectionColor,
                shape = CircleShape
            )

        Box(
            modifier = dotModifier
        )
    }
}

@Composable
fun TimeComposable(articleDate: String?, isDarkBackground: Boolean = false, isFilinfo: Boolean = false, modifier: Modifier) {
    // The Filinfo style is chosen first; the dark-background override only replaces its color.
    var style = if (isFilinfo) typography.articleDateFilinfo else typography.articleDate
    style = if (isDarkBackground) style.copy(color = Color.White.copy(alpha = 0.5f)) else style
    // A null date draws nothing.
    if (articleDate != null) {
        Text(
            modifier = modifier,
            text = articleDate,
            style = style
        )
    }
}

@Composable
fun BookMarkComposable(
    cntDescription: String,
    article: Article,
    viewModel: ArticleViewModel,
    modifier: Modifier = Modifier,
    isDarkBackground: Boolean = false,
    fnReloadAllArticles: ((Article) -> Unit)? = null
) {
    // observeAsState starts at null until the LiveData emits. The checks below compare against
    // true and false explicitly, so null shows the empty icon, gets no white tint and takes the
    // save branch on click.
    val containsArticleState = viewModel.containsArticleLiveData.observeAsState()
    viewModel.containsArticle(article)
    // The safe cast yields null outside a BaseActivity, and the tab then falls back to an empty
    // string.
    val activity = LocalActivity.current as? BaseActivity
    Image(
        modifier = modifier.layoutId("bookmarkRef")
            .clickable {
                // On removal the state is set to false and the optional reload callback receives
                // the article. Saving sets the state to true and calls no callback.
                if (containsArticleState.value == true) {
                    viewModel.removeArticle(article, activity?.getCurrentTab() ?: "")
                    viewModel.updateContainsArticleLiveData(false)
                    fnReloadAllArticles?.invoke(article)
                } else {
                    viewModel.saveArticle(article, activity?.getCurrentTab() ?: "")
                    viewModel.updateContainsArticleLiveData(true)
                }
            },
        painter = painterResource(if (containsArticleState.value == true) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark),
        contentDescription = cntDescription,
        colorFilter = if (isDarkBackground && containsArticleState.value == false) ColorFilter.tint(Color.White) else null
    )
}

@Composable
fun PlayIcon() {
    Image(
        modifier = Modifier.layoutId("playIconRef"),
        painter = painterResource(R.drawable.ic_video_play_blue),
        contentDescription = "play icon"
    )
}
