/*
 * Composes the content of an article card inside a MotionLayout: an image, an optional play or
 * camera icon, a title built from HTML and a metadata row. Each child carries a layoutId that the
 * motion constraint sets position. Before emitting any children, it records this composition in
 * the layout's tracking state. The large, normal and dark-background flags choose the image size
 * and the title style. The file-level suppressions let it reference layout members that are
 * otherwise not visible here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package be.elletec.app.ui.compose.components

import android.text.Html
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.InvalidationStrategy
import androidx.constraintlayout.compose.MotionLayoutScope
import be.misafen.library.editorial.entity.Article
import be.elletec.app.R
import be.elletec.app.data.tracking.giveMeImageRequest
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.typography
import be.elletec.app.ui.section.viewmodel.ArticleViewModel
import coil.compose.AsyncImage

@OptIn(ExperimentalMotionApi::class)
private class ArticleItemConstraintLayout3(
    private val contentTracker: MutableState<Unit>,
    private val invalidationStrategy: InvalidationStrategy,
    private val compositionSource: Ref<CompositionSource>,
    private val isLarge: Boolean,
    private val article: Article,
    private val isNormal: Boolean,
    private val isDarkBackground: Boolean,
    private val viewModel: ArticleViewModel
) {
    @Composable
    operator fun invoke(
        scope: MotionLayoutScope
    ) {
        // This state is written on every composition of the content, before any child is emitted.
        contentTracker.value = Unit
        // compositionSource changes only from Unknown to Content, and only when no observed-state
        // callback is set. Any other value is kept.
        if (invalidationStrategy.onObservedStateChange == null
            && compositionSource.value == CompositionSource.Unknown
        ) {
            compositionSource.value = CompositionSource.Content
        }
        // isLarge takes priority over isNormal, and with neither flag set the small URL is used.
        // An article with no images gives a null URL.
        val imageUrl = if (isLarge) {
            article.images.firstOrNull()?.largeUrl
        } else if (isNormal) {
            article.images.firstOrNull()?.mediumUrl
        } else {
            article.images.firstOrNull()?.smallUrl
        }
        val modifier = Modifier
            .layoutId("imageRef")
            .aspectRatio(1f / (9f / 16f), matchHeightConstraintsFirst = true)
            .clip(RoundedCornerShape(dimens.d10))
        AsyncImage(
            model = giveMeImageRequest(imageUrl ?: ""),
            contentDescription = "article image",
            modifier = modifier,
            placeholder = painterResource(id = R.drawable.rtl_img_placeholder),
            contentScale = ContentScale.FillWidth
        )
        // isVideo takes priority, so a video article shows only the play icon. The camera icon
        // needs a non-video article with at least one video.
        if (article.isVideo) {
            PlayIcon()
        } else if (article.videos.isNotEmpty()) {
            val modifier = Modifier
                .layoutId("cameraIconRef")
                .clip(
                    RoundedCornerShape(
                        topEnd = dimens.d10,
                    )
                )
                .size(dimens.d50)
            Image(
                painter = painterResource(id = R.drawable.ic_video_thumbnail_with_bg),
                contentDescription = "camera icon",
                modifier = modifier
            )
        }
        // The title's HTML is reduced to plain text, and toString drops any spans that fromHtml
        // produced.
        val text = Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY).toString()
        val titleModifier = Modifier.layoutId("titleRef")
        val buildArticleTitle =
            buildArticleTitle(tag = article.packageLayout, title = text)
        // A dark background takes priority over size. Dark and large gives the white large style,
        // and dark without large gives the white small style whatever isNormal is.
        val style = if (isDarkBackground && isLarge) {
            typography.whiteTitleLargeArticle
        } else if (isDarkBackground) {
            typography.titleWhiteSmallVideoArticle
        } else if (isLarge) {
            typography.titleLargeArticle
        } else {
            if (isNormal) {
                typography.titleArticle
            } else {
                typography.titleSmallArticle
            }
        }
        Text(
            text = buildArticleTitle,
            modifier = titleModifier,
            style = style,
            overflow = TextOverflow.Ellipsis,
            maxLines = 6
        )
        Metadata(
            modifier = Modifier.fillMaxWidth().layoutId("metadataRef"),
            viewModel = viewModel,
            article = article,
            isDarkBackground = isDarkBackground
        )
    }
}
