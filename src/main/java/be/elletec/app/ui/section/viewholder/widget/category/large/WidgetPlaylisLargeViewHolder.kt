/*
 * Renders a widget section as a row of article images, and hides the section when there is nothing
 * to show. display stores the fragment and asks loadSections for the widget's items. handleSuccess
 * then keeps only the Article entries and builds a fresh CategoryLargeAdapter for the recycler.
 * Tapping an article opens ArticleDetailActivity for that article's id in single-article mode.
 * display must run before handleSuccess, because the recycler setup and the click handler both
 * read the stored fragment.
 */
package be.elletec.app.ui.section.viewholder.widget.category.large

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.databinding.WidgetPlaylistCategoryLargeBinding
import be.elletec.app.logic.ArticleContext
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.section.adapter.layoutmanager.ItemOffsetDecoration
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder

/*
The `WidgetPlaylisLargeViewHolder` contains the entire logic to handle the display behind the
`WidgetPlaylistCategoryLarge`
 */
open class WidgetPlaylisLargeViewHolder(itemView: View) :
    AbstractSectionItemViewHolder(itemView) {
    /**
     * Set in display and read later by handleSuccess and the click handler, so it must be set
     * before either of them runs.
     */
    private lateinit var fragment: Fragment

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        this.fragment = fragment
        loadSections(fragment, sectionItem as Widget)
    }

    override fun handleSuccess(items: List<SectionItem>) {
        if (items.isNotEmpty()) {
            val binding: WidgetPlaylistCategoryLargeBinding =
                WidgetPlaylistCategoryLargeBinding.bind(itemView)
            val list = mutableListOf<Article>()
            // Entries that are not Articles are dropped, so five items that include two widgets
            // yield three cards. If none of the items are Articles, the holder is still shown,
            // with an empty list.
            items.forEach { obj ->
                (obj as? Article)?.let { list.add(it) }
            }
            showViewHolder()
            initRecycler(fragment, binding, list)
        } else {
            hideViewHolder()
        }
    }

    private fun initRecycler(
        fragment: Fragment,
        binding: WidgetPlaylistCategoryLargeBinding,
        categories: List<Article>
    ) {
        val context = fragment.requireContext()
        val itemOffsetDecoration: RecyclerView.ItemDecoration = ItemOffsetDecoration(
            context,
            R.dimen.padding_small,
            R.dimen.padding_smallest
        )
        // Decorations pile up on a RecyclerView, so the offset decoration is added only on the
        // first bind of this view rather than on every rebind.
        if (binding.recyclerView.itemDecorationCount < 1) {
            binding.recyclerView.addItemDecoration(itemOffsetDecoration)
        }

        with(binding.recyclerView) {
            val ctx = fragment.requireContext()
            val customAdapter = CategoryLargeAdapter(ctx)
            customAdapter.onClick = { i: Article, _: Int ->
                val intent = ArticleDetailActivity.newIntent(
                    fragment.requireContext(),
                    ArticleContext.SINGLE_ARTICLE,
                    null,
                    articleId = i.id
                )
                fragment.startActivity(intent)
            }
            customAdapter.items = categories.toMutableList()
            // The adapter is notified before it is attached, and assigning it then replaces any
            // adapter left from an earlier bind.
            customAdapter.notifyDataSetChanged()
            adapter = customAdapter
        }
    }
}
