/*
 * Builds the content of a MotionLayout for article metadata. Each time it is invoked, it writes
 * the shared tracker state and marks the composition source as Content when no observed-state
 * callback exists. It then emits a bookmark button, but only for non-video articles whose view
 * model enables saving. The file-level suppressions let it use constraintlayout members such as
 * CompositionSource and InvalidationStrategy internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package be.elletec.app.ui.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.InvalidationStrategy
import androidx.constraintlayout.compose.MotionLayoutScope

import be.misafen.library.editorial.entity.Article
import be.elletec.app.ui.section.viewmodel.ArticleViewModel

@OptIn(ExperimentalMotionApi::class)
class MetadataMotionLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val invalidationStrategy: InvalidationStrategy,
    private val compositionSource: Ref<CompositionSource>,
    private val article: Article,
    private val viewModel: ArticleViewModel,
    private val isDarkBackground: Boolean,
) {

    @Composable
    operator fun invoke(scope: MotionLayoutScope) {
        contentTracker.value = Unit
        // Content is claimed only while the source is still Unknown and no custom invalidation
        // callback is set, so a value already set elsewhere is never overwritten.
        if (invalidationStrategy.onObservedStateChange == null &&
            compositionSource.value == CompositionSource.Unknown
        ) {
            compositionSource.value = CompositionSource.Content
        }
        if (!article.isVideo && viewModel.isShowSaveArticleButtonEnabled()) {
            // The layoutId "bookmarkRef" is how the MotionLayout's constraint sets find and
            // position this button.
            val modifier = Modifier
                .layoutId("bookmarkRef")
            BookMarkComposable(
                cntDescription = "bookmark button",
                article,
                viewModel,
                modifier,
                isDarkBackground
            )
        }
    }
}
