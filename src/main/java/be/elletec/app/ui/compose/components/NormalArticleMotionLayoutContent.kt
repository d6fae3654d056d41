/*
 * Builds the content of a standard article card inside a MotionLayout. On each invocation it
 * writes the shared tracker state and claims the composition source as Content when nothing else
 * has. It then emits a separator, the first image, an optional play or video badge, the title and,
 * when saving is enabled, a bookmark button. Layout ids such as "imageRef" and "titleRef" are the
 * names that constraint sets use to place each element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package be.elletec.app.ui.compose.components

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.InvalidationStrategy
import androidx.constraintlayout.compose.MotionLayoutScope

import be.misafen.library.editorial.entity.Article
import be.elletec.app.helper.ArticleLayoutHelper
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.section.viewmodel.ArticleViewModel

@OptIn(ExperimentalMotionApi::class)
class NormalArticleMotionLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val invalidationStrategy: InvalidationStrategy,
    private val compositionSource: Ref<CompositionSource>,
    private val article: Article,
    private val isDarkBackground: Boolean,
    private val viewModel: ArticleViewModel,
    private val reloadAllArticles: ((Article) -> Unit),
) {

    @Suppress("UNUSED_EXPRESSION")
    @Composable
    operator fun invoke(scope: MotionLayoutScope) {
        contentTracker.value = Unit
        // Content is claimed only while the source is still Unknown and no observed-state callback
        // exists.
        if (invalidationStrategy.onObservedStateChange == null &&
            compositionSource.value == CompositionSource.Unknown
        ) {
            compositionSource.value = CompositionSource.Content
        }
        val articleDate = if (article.pubDate == 0.0) {
            null
        } else {
            ArticleLayoutHelper.getArticleDate(article.pubDate, article.updateDate)
        }
        if (articleDate != null) {
            article.mainDestinationName.length
        }
        SeparatorComposable(
            Modifier
                .layoutId("separatorCellRef"), isDarkBackground)
        // An article without images falls back to the empty string, so the image composable is
        // always emitted.
        val imageUrl = article.images.firstOrNull()?.mediumUrl ?: ""
        // The image is kept at a 4:3 width-to-height ratio, and all of its corners are rounded by
        // dimens.d10.
        ImageComposable(url = imageUrl, cntDescription = article.title, modifier = Modifier
            .layoutId("imageRef")
            .clip(RoundedCornerShape(dimens.d10))
            .aspectRatio(4f / 3))
        // A video article gets PlayIcon. Otherwise, any attached video gets a badge rounded only
        // at its top-end corner, so it appears to sit in the image's top-right corner.
        if (article.isVideo) {
            PlayIcon()
        } else if (article.videos.isNotEmpty()) {
            IconVideoComposable(modifier = Modifier
                .clip(RoundedCornerShape(topStart = 0.dp,
                    topEnd = dimens.d10,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp))
                .size(dimens.d50)
                .layoutId("playIconRef"))
        }
        TitreComposable(modifier = Modifier
            .layoutId("titleRef")
            .padding(end = dimens.d10),
            title = article.title,
            tag = article.packageLayout,
            isDarkBackground = isDarkBackground)
        // The bookmark here gets reloadAllArticles as fnReloadAllArticles and uses the article
        // title as its content description.
        if (viewModel.isShowSaveArticleButtonEnabled()) {
            BookMarkComposable(
                cntDescription = article.title,
                article,
                viewModel,
                isDarkBackground = isDarkBackground,
                fnReloadAllArticles = reloadAllArticles
            )
        }
    }
}
