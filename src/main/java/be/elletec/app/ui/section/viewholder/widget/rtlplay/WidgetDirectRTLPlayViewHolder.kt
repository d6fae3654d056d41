/*
 * Binds a Widget section item to a layout holding a playlist RecyclerView. It applies the widget's
 * optional colours, starts loading the widget's content through loadSections and attaches a new
 * RtlPlayPlaylistAdapter. Loaded items arrive in handleSuccess, which puts them into the adapter
 * on the UI thread. A tapped row is looked up by position, and an Article with an external URL is
 * opened with an ACTION_VIEW intent. display must run before handleSuccess or any tap, because it
 * sets the lateinit fragment and binding those paths use.
 */
package be.elletec.app.ui.section.viewholder.widget.rtlplay

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.entity.Article
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.databinding.WidgetDirectRtlplayBinding
import be.elletec.app.extensions.safeToColorInt
import be.elletec.app.ui.section.adapter.layoutmanager.ItemOffsetDecoration
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder

class WidgetDirectRTLPlayViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView) {
  private lateinit var binding: WidgetDirectRtlplayBinding
  private lateinit var fragment: Fragment
  private var adapter: RtlPlayPlaylistAdapter? = null
  lateinit var widget: Widget

  override fun display(
      fragment: Fragment,
      sectionItem: SectionItem
  ) {
    // Items that are not widgets are ignored, so the views keep their previous content.
    if (sectionItem !is Widget) return
    widget = sectionItem
    binding = WidgetDirectRtlplayBinding.bind(itemView)
    this.fragment = fragment
    handleColors()
    loadSections(fragment, widget)

    // A new adapter is created on every display, so a rebound holder shows no rows until
    // handleSuccess fills it.
    adapter = RtlPlayPlaylistAdapter(itemView.context)

    // This check stops repeated binds from adding another offset decoration to the same
    // RecyclerView.
    if (binding.recyclerView.itemDecorationCount < 1) {
      binding.recyclerView.addItemDecoration(
        ItemOffsetDecoration(
          fragment.requireContext(),
          R.dimen.padding_smallest,
          R.dimen.padding_smallest
        )
      )
    }

    binding.recyclerView.adapter = adapter
    // Only the index is passed on, and onArticleClick reads the item back from the adapter.
    adapter?.onClick = { _, index ->
      onArticleClick(index)
    }
  }

  private fun handleColors() {
    // A string that cannot be parsed as a colour is skipped.
    widget.options.color?.safeToColorInt()?.let {
      binding.root.setBackgroundColor(it)
    }

    // One title colour is applied to both the title text and the top line.
    widget.options.colorTitle?.safeToColorInt()?.let {
      binding.textViewTitle.setTextColor(it)
      binding.viewLineTop.setBackgroundColor(it)
    }
  }

  override fun handleSuccess(items: List<SectionItem>) {
    // The update runs on the UI thread whatever thread delivers the results, and the items are
    // copied into a new list.
    fragment.requireActivity().runOnUiThread {
      adapter?.items = items.toMutableList()
      adapter?.notifyDataSetChanged()
    }
  }

  private fun onArticleClick(position: Int) {
    val sectionItem = adapter?.items?.get(position)
    // Items that are not Articles, and Articles with no external URL, do nothing when tapped.
    if (sectionItem is Article) {
      sectionItem.extUrl?.let {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
      }
    }
  }
}
