/*
 * Holds the view of a live header row for a RecyclerView.
 */
package be.elletec.app.ui.section.viewholder.live

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LiveHeaderViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView)
