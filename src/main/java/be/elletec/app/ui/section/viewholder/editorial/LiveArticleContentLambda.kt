/*
 * Composes the children of one live article's ConstraintLayout. On each pass it resets the layout
 * scope, creates a fresh reference per child and constrains every child against the separator, the
 * image, the title or the time. Writing the shared content tracker here pairs with the measure
 * policy reading it, so each recomposition of this block leads to a new measurement. When building
 * the constraints changes the scope's helpers, the supplied callback is scheduled to run after
 * composition.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package be.elletec.app.ui.section.viewholder.editorial

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import be.misafen.library.editorial.entity.Article
import be.elletec.app.helper.ArticleLayoutHelper
import be.elletec.app.ui.compose.components.BookMarkComposable
import be.elletec.app.ui.compose.components.IconVideoComposable
import be.elletec.app.ui.compose.components.ImageComposable
import be.elletec.app.ui.compose.components.SeparatorComposable
import be.elletec.app.ui.compose.components.TimeComposable
import be.elletec.app.ui.compose.components.TitreComposable
import be.elletec.app.ui.compose.theme.dimens
import kotlinx.coroutines.channels.Channel

// Content of the live article ConstraintLayout: separator, image, optional video icon, title, time and bookmark.
internal class LiveArticleContentLambda(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val article: Article,
    private val holder: LiveArticleViewHolder,
) : @Composable () -> Unit {


    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // The hash is captured before the reset so it can be compared with the helpers built
        // during this pass.
        val helpersHashCode = scope.helpersHashCode
        // The reset drops references from the previous pass, so the refs created below start fresh
        // each time.
        scope.reset()
        // A publication date of exactly 0.0 passes a null date to TimeComposable. Any other value
        // combines the publication and update dates.
        val date = if (article.pubDate == 0.0) null else ArticleLayoutHelper.getArticleDate(
            article.pubDate,
            article.updateDate
        )
        val separatorHorizontal = scope.createRef()
        val imageContentDescription = scope.createRef()
        val iconVideo = scope.createRef()
        val title = scope.createRef()
        val time = scope.createRef()
        val bookmark = scope.createRef()
        SeparatorComposable(
            modifier = with(scope) {
                Modifier.constrainAs(
                    ref = separatorHorizontal,
                    constrainBlock = FillWidthToParentConstraints
                )
            }
        )
        // An empty string is passed when the article has no images or when the first image has no
        // small URL.
        ImageComposable(
            url = (article.images.firstOrNull())?.smallUrl ?: "",
            cntDescription = article.title,
            modifier = with(scope) {
                // The clip comes before constrainAs, so the image is drawn with 10.dp rounded
                // corners and placed below the separator.
                Modifier.clip(shape = RoundedCornerShape(size = 10.dp)).constrainAs(
                    ref = imageContentDescription,
                    constrainBlock = BelowSeparatorConstraints(
                        separatorReference = separatorHorizontal
                    )
                )
            }
        )
        // The iconVideo ref is created even when there are no videos. No other child is
        // constrained to it, so leaving this child out does not move the rest.
        if (article.videos.isNotEmpty()) IconVideoComposable(
            modifier = with(scope) {
                // Only the top-end corner is rounded, by d10. The badge is a d50 square covering
                // the image.
                Modifier.clip(
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = dimens.d10,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                ).size(size = dimens.d50).constrainAs(
                    ref = iconVideo,
                    constrainBlock = CoverImageConstraints(
                        imageReference = imageContentDescription
                    )
                )
            }
        )
        // The article's packageLayout value is passed as the title's tag. The d10 end padding
        // separates the text from its end constraint.
        TitreComposable(
            title = article.title,
            tag = article.packageLayout,
            modifier = with(scope) {
                Modifier.padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = dimens.d10,
                    bottom = 0.dp
                ).constrainAs(
                    ref = title,
                    constrainBlock = TextBesideImageConstraints(
                        imageReference = imageContentDescription
                    )
                )
            },
        )
        TimeComposable(
            articleDate = date,
            isFilinfo = true,
            modifier = with(scope) {
                // The background is applied before the padding, so the section-colored pill with
                // d50 corner radius also covers the d15/d6 padding around the time text.
                Modifier.background(
                    color = Color(
                        ArticleLayoutHelper.getSectionColor(
                            article,
                            LocalContext.current
                        )
                    ), shape = RoundedCornerShape(size = dimens.d50)
                ).padding(horizontal = dimens.d15, vertical = dimens.d6).constrainAs(
                    ref = time,
                    constrainBlock = CaptionConstraints(
                        titreReference = title,
                        imageReference = imageContentDescription
                    )
                )
            }
        )
        // The bookmark uses the holder's article view model and is positioned from both the time
        // and the title refs.
        BookMarkComposable(
            cntDescription = article.title,
            article = article,
            viewModel = holder.articleVM,
            modifier = with(scope) {
                Modifier.constrainAs(
                    ref = bookmark, constrainBlock = TimeConstraints(
                        timeReference = time,
                        titreReference = title
                    )
                )
            }
        )
        // SideEffect runs the callback only after this composition is applied, not while it is
        // still composing.
        if (scope.helpersHashCode != helpersHashCode) SideEffect(onHelpersChanged)
    }
}
