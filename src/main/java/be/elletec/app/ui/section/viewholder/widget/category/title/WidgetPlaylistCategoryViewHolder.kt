/*
 * Shows a widget's sub-widgets as a list of titles and opens a section screen for the one tapped.
 * display keeps the fragment, hides the holder when the widget has no sub-widgets, and otherwise
 * builds a new CategoryAdapter over them. The adapter's click callback is routed to onClick, which
 * turns the chosen widget into a section and starts SectionActivity with it.
 */
package be.elletec.app.ui.section.viewholder.widget.category.title

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.databinding.WidgetPlaylistCategoryBinding
import be.elletec.app.ui.section.activity.SectionActivity
import be.elletec.app.ui.section.adapter.layoutmanager.ItemOffsetDecoration
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder

/*
The `WidgetPlaylistCategoryViewHolder` contains the entire logic to handle the display behind the
`WidgetPlaylistCategory`
 */
open class WidgetPlaylistCategoryViewHolder(itemView: View) :
    AbstractSectionItemViewHolder(itemView) {
    private lateinit var fragment: Fragment

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        this.fragment = fragment
        val binding: WidgetPlaylistCategoryBinding =
            WidgetPlaylistCategoryBinding.bind(itemView)
        // The cast throws ClassCastException if sectionItem is not a Widget.
        val subWidget = (sectionItem as Widget).subwidgets
        if (subWidget.isNotEmpty()) {
            showViewHolder()
            initRecycler(fragment, binding, subWidget)
        } else {
            hideViewHolder()
        }
    }

    private fun initRecycler(
        fragment: Fragment,
        binding: WidgetPlaylistCategoryBinding,
        categories: List<Widget>
    ) {
        val context = fragment.requireContext()
        val itemOffsetDecoration: RecyclerView.ItemDecoration = ItemOffsetDecoration(
            context,
            R.dimen.padding_smallest,
            R.dimen.padding_smallest
        )
        // The decoration is added only on the first bind, so repeated binds of this view do not
        // stack offsets.
        if (binding.recyclerView.itemDecorationCount < 1) {
            binding.recyclerView.addItemDecoration(itemOffsetDecoration)
        }

        with(binding.recyclerView) {
            val customAdapter = CategoryAdapter(fragment.requireContext())
            // The adapter passes the item first and then the position, while onClick takes the
            // position first, so the arguments are reordered here.
            customAdapter.onClick = { i: Widget, position: Int -> onClick(position, i) }
            customAdapter.items = categories.toMutableList()
            customAdapter.notifyDataSetChanged()
            adapter = customAdapter
        }
    }

    fun onClick(position: Int, item: Widget) {
        // Uses the fragment stored by display. A click can only arrive after display has run,
        // because the adapter is created there.
        val fragment = this.fragment
        val context = fragment.requireContext()
        val intent = SectionActivity.newInstance(context, item.asSection())
        fragment.startActivity(intent)
    }
}
