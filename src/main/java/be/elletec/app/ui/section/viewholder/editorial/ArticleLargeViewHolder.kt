package be.elletec.app.ui.section.viewholder.editorial

import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.databinding.ArticleLargeItemBinding
import be.elletec.app.ui.compose.components.ArticleItem
import be.elletec.app.ui.compose.components.getLargeConstraints
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import be.elletec.app.ui.section.viewmodel.ArticleViewModel

class ArticleLargeViewHolder(val section:Section, itemView: View) : AbstractSectionItemViewHolder(itemView) {
    lateinit var binding: ArticleLargeItemBinding
    /**
     * Created once per holder, so the same view model serves every article this recycled holder
     * displays.
     */
    private val articleVM: ArticleViewModel = ArticleViewModel()

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        // Non-article items return without rendering, so the recycled view keeps its previous
        // content.
        if (sectionItem !is Article) return

        binding = ArticleLargeItemBinding.bind(itemView)
        // Each display call replaces the whole composition with this article's content.
        binding.root.setContent {
            ArticleItem(
                articleVM = articleVM,
                it = sectionItem,
                isLargeItem = true,
                constraints = getLargeConstraints(sectionItem.isVideo)
            )
        }
    }
}
