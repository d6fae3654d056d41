/*
 * Shows a Taboola classic unit inside a section list row. The first display call with non-null
 * section details asks the optional TaboolaManager to fill the unit for the holder's section. It
 * then sets hasBeenInit, so later rebinds of the same holder skip the fetch.
 */
package be.elletec.app.ui.section.viewholder.widget.taboola

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.SectionDetails
import be.misafen.library.editorial.entity.SectionItem
import be.elletec.app.R
import be.elletec.app.logic.ad.taboola.TaboolaManager
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder

import com.taboola.android.TBLClassicUnit

class WidgetPlaylistAdsViewHolder(
    val section: Section,
    val details: SectionDetails?,
    itemView: View,
    val taboolaManager: TaboolaManager? = null
) : AbstractSectionItemViewHolder(itemView) {
    /**
     * The non-null assertion throws at construction if the inflated layout lacks this view.
     */
    val container: ViewGroup = itemView.findViewById(R.id.containerView)!!
    val taboola: TBLClassicUnit = itemView.findViewById(R.id.taboolaWidget)!!
    private var fragment: Fragment? = null

    // Taboola content is fetched only once per holder
    var hasBeenInit = false

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        this.fragment = fragment
        // Because details is a constructor value, a null value means this holder never fetches.
        if (details != null && hasBeenInit.not()) {
            displayAdTaboola(section)
            hasBeenInit = true
        }
    }

    private fun displayAdTaboola(section: Section) {
        // With no manager this does nothing, yet display still marks the holder initialised.
        taboolaManager?.fetchTaboolaContent(taboola, section)
    }
}
