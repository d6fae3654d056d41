/*
 * Binds the header of a panel widget: the title, its colour, a coloured top line and a "more"
 * link. Tapping the link sends a click event to the tracker and then opens the widget as its own
 * section screen. Colours fall back to the section_default colour resource.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.extensions.safeToColorInt
import be.elletec.app.helper.giveMeTrackingInputs
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.ui.section.activity.SectionActivity
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

class WidgetPanelViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView), DIAware {

    /**
     * The DI container comes from the item view's context. Tracker is resolved lazily from it on
     * first use.
     */
    override val di by closestDI(itemView.context)

    lateinit var activity: Activity

    lateinit var widget: Widget

    private val analyticsTracker by instance<Tracker>()

    /**
     * The non-null assertions mean the inflated layout must contain all three ids. Otherwise the
     * holder throws when it is constructed.
     */
    private val textViewTitle: TextView = itemView.findViewById(R.id.textView_title)!!
    private val textViewMore: TextView = itemView.findViewById(R.id.textView_more)!!
    private val viewBorderLineTop: View = itemView.findViewById(R.id.view_line_top)!!

    override fun display(fragment: Fragment, sectionItem: SectionItem) {

        (sectionItem as? Widget)?.let { item ->
            widget = item

            // The activity is only taken while the fragment has one.
            fragment.activity?.let {
                // If the fragment is detached, the activity is not reassigned here. The code below
                // then relies on an activity set by an earlier call, and reading it before any
                // assignment throws.
                activity = it
            }

            /**
             * Set Views
             */
            textViewTitle.text = widget.name

            // When the string is null or safeToColorInt gives null, the colour falls back to
            // section_default.
            val colorTitleString = widget.options.colorTitle
            val colorTitle = colorTitleString?.safeToColorInt()
                ?: ContextCompat.getColor(fragment.requireContext(), R.color.section_default)

            // The top line's colour is read from the same colorTitle option, so the line always
            // matches the title.
            val colorBackgroundString = widget.options.colorTitle
            val colorBackground = colorBackgroundString?.safeToColorInt()
                ?: ContextCompat.getColor(fragment.requireContext(), R.color.section_default)

            textViewTitle.setTextColor(colorTitle)
            viewBorderLineTop.setBackgroundColor(colorBackground)
            // The "more" link is hidden only for the widget whose id equals the panel_fake_id
            // string resource. Every other widget shows it.
            textViewMore.visibility =
                    if (widget.id != activity.getString(R.string.panel_fake_id)) View.VISIBLE else View.GONE

            /**
             * Set listeners
             */
            textViewMore.setOnClickListener {
                // The tab name is both the first tracking input and the path, so a tab "news" is
                // sent with the path "/news".
                val currentTab = currentTab(activity)
                analyticsTracker.track(
                    PianoEvent.CLICK_BOX_SEE_MORE,
                    giveMeTrackingInputs(
                        currentTab,
                        textViewMore.text.toString(),
                        "/$currentTab",
                        widget.name
                    )
                )
                activity.startActivity(SectionActivity.newInstance(it.context, widget.asSection()))
            }
        }
    }
}
