/*
 * Shows a list of section items as inflated playlist rows, handing each row's item to the view
 * holder for display and reporting taps through the optional onClick callback with the item and
 * its position.
 */
package be.elletec.app.ui.section.viewholder.widget.rtlplay

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.R
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI

class RtlPlayPlaylistAdapter(context: Context) : RecyclerView.Adapter<RtlPlayPlaylistItemViewHolder>(), DIAware {

  /**
   * Set by the owner after construction; while it is null, taps on rows do nothing.
   */
  var onClick: ((SectionItem, Int) -> Unit)? = null

  /**
   * The owner replaces this whole list and must then notify the adapter, since getItemCount and
   * binding read it directly.
   */
  var items: List<SectionItem> = mutableListOf()

  override val di: DI by closestDI(context)
  override fun getItemCount() = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RtlPlayPlaylistItemViewHolder {
    val view = LayoutInflater
      .from(parent.context)
      .inflate(R.layout.item_rtlplay, parent, false)
    return RtlPlayPlaylistItemViewHolder(view)
  }

  override fun onBindViewHolder(holder: RtlPlayPlaylistItemViewHolder, position: Int) {
    holder.display(items[position])
    // The listener is set again on every bind, so a recycled row reports the item it now shows.
    holder.itemView.setOnClickListener {
      onClick?.invoke(items[position], position)
    }
  }
}
