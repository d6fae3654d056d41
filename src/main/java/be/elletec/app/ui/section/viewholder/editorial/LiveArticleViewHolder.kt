/*
 * Shows an article item by setting Compose content on the row's root view. The content builds its
 * own constraint layout: a measurer, a layout scope, a constraint set and two state holders are
 * remembered once and shared by the measure policy, the remeasure action, the semantics lambda and
 * the content lambda. MultiMeasureLayout then lays out the content with that measure policy, which
 * also gets the forced-recomposition state and the reverse-transition flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package be.elletec.app.ui.section.viewholder.editorial

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.databinding.LiveArticleItemBinding
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.section.viewmodel.ArticleViewModel

class LiveArticleViewHolder(val section: Section, itemView: View) :
    AbstractLiveSectionItemViewHolder(itemView) {

    internal val articleVM = ArticleViewModel()
    lateinit var binding: LiveArticleItemBinding

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        // Items that are not articles are ignored, and the row keeps whatever content it showed
        // before.
        val item = sectionItem as? Article ?: return
        // The binding is rebuilt on each display call, and reading it before the first article is
        // displayed throws, because it is lateinit.
        binding = LiveArticleItemBinding.bind(itemView)
        binding.root.setContent {
            // Expanded constraint layout: measurer, scope and constraint set are remembered across recompositions
            val density = LocalDensity.current
            val measurer = remember { Measurer2(density) }
            val scope = remember { ConstraintLayoutScope() }
            val transitionIsReverse = remember { mutableStateOf(false) }

            val constraintSet = remember { ConstraintSetForInlineDsl(scope) }
            // neverEqualPolicy treats every write as a change, so writing Unit again still
            // triggers recomposition even though the value never differs.
            val forceRecomposition = remember { mutableStateOf(Unit, neverEqualPolicy()) }

            // 257 is the optimization level handed to the measure policy
            val measurePolicy =
                remember(
                    measurer,
                    257,
                ) { LiveArticleMeasurePolicy(forceRecomposition, measurer, constraintSet, 257, transitionIsReverse) }

            val resetChecksumsFocusBoxConstraints = remember {
                LiveArticleRemeasureAction(transitionIsReverse, constraintSet)
            }

            // The measurer is remembered without keys, so this lambda is rebuilt only when the
            // composition itself starts over.
            val liveArticleSemantics = remember(measurer) { LiveArticleDesignInfoLambda(measurer) }

            MultiMeasureLayout(
                content = { LiveArticleContentLambda(forceRecomposition, scope, resetChecksumsFocusBoxConstraints, item, this@LiveArticleViewHolder)() },
                modifier = Modifier
                    .padding(start = dimens.d6)
                    .fillMaxWidth()
                    .semantics(properties = liveArticleSemantics),
                measurePolicy = measurePolicy
            )
        }


    }


}
