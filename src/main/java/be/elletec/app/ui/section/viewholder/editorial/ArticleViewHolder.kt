/*
 * Renders an Article section item by binding the item view and handing the Compose NormalArticle
 * component the article plus a view model owned by this holder. Items that are not an Article are
 * skipped, and the view keeps its previous content.
 */
package be.elletec.app.ui.section.viewholder.editorial

import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.databinding.ArticleItemBinding
import be.elletec.app.ui.compose.components.NormalArticle
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import be.elletec.app.ui.section.viewmodel.ArticleViewModel

class ArticleViewHolder(
    val section: Section,
    itemView: View
) : AbstractSectionItemViewHolder(itemView) {

    lateinit var binding: ArticleItemBinding

    /**
     * Created once per holder, so the same ArticleViewModel serves every article this holder is
     * rebound to.
     */
    private val articleVM = ArticleViewModel()

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        if (sectionItem !is Article) {
            return
        }
        // Rebound on each display call, so binding is only initialized after the first Article
        // arrives.
        binding = ArticleItemBinding.bind(itemView)
        binding.root.apply {
            setContent {
                NormalArticle(sectionItem,articleVM)
            }
        }
    }
}
