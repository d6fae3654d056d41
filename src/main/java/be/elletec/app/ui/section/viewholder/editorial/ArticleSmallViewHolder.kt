package be.elletec.app.ui.section.viewholder.editorial

import android.view.View
import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.databinding.ArticleSmallItemBinding
import be.elletec.app.helper.ArticleLayoutHelper
import be.elletec.app.ui.compose.components.ArticleItem
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import be.elletec.app.ui.section.viewmodel.ArticleViewModel

/**
 * Both flags default to false, giving a normal-sized item on a light background.
 */
class  ArticleSmallViewHolder(itemView: View, private val isDarkBackground: Boolean = false, private val isLarge: Boolean = false) : AbstractSectionItemViewHolder(itemView) {
    lateinit var binding: ArticleSmallItemBinding
    private val articleVM: ArticleViewModel = ArticleViewModel()

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        // Binding happens before the type check, so a non-article still rebinds but keeps its old
        // content.
        binding = ArticleSmallItemBinding.bind(itemView)
        val article = sectionItem as? Article ?: return
        if (article.pubDate != 0.0 &&
            ArticleLayoutHelper.getArticleDate(
                article.pubDate,
                article.updateDate
            ) != null && article.mainDestinationName.isNotEmpty() && article.isVideo) {
        }

        binding.root.setContent {
            ArticleItem(
                articleVM = articleVM,
                it = article,
                isLargeItem = isLarge,
                constraints = getSmallConstraints(article.isVideo),
                isDarkBackground = isDarkBackground
            )
        }
    }

    /**
     * createRefFor matches composables by layoutId, so these names must match the ids used by
     * ArticleItem.
     */
    @Composable
    private fun getSmallConstraints(isVideo:Boolean) = ConstraintSet {
        val iv = createRefFor("imageRef")
        val t = createRefFor("titleRef")
        val fav = createRefFor("bookmarkRef")
        val s = createRefFor("metadataRef")
        val cameraIcon = createRefFor("cameraIconRef")
        val playIcon = createRefFor("playIconRef")
        val durationRef = createRefFor("durationRef")



        constrain(iv) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
        constrain(t) {
            top.linkTo(iv.bottom, margin = dimens.d6)
            start.linkTo(parent.start)
            end.linkTo(parent.end, margin = dimens.d4)
            width = Dimension.fillToConstraints
        }
        constrain(s) {
            top.linkTo(t.bottom, margin = dimens.d10)
            start.linkTo(parent.start)
            // For video the metadata stretches to the parent end instead of stopping at the
            // bookmark.
            end.linkTo(if (isVideo) parent.end else fav.start)
            width = Dimension.fillToConstraints
        }
        constrain(fav) {
            // Top and bottom both link to the metadata row, which vertically centres the bookmark
            // on it.
            top.linkTo(s.top)
            bottom.linkTo(s.bottom)
            end.linkTo(parent.end)
        }
        constrain(cameraIcon) {
            // Pins the camera icon to the image's top-end corner.
            top.linkTo(iv.top)
            end.linkTo(iv.end)
        }
        constrain(playIcon) {
            centerTo(iv)
        }
        constrain(durationRef) {
            // Insets the duration by d4 from the image's bottom-end corner.
            bottom.linkTo(iv.bottom, margin = dimens.d4)
            end.linkTo(iv.end, margin = dimens.d4)
        }
    }
}
