/*
 * Binds a Widget section item into a card showing its name, optional text and background image,
 * with a watch button that opens the widget as a section. The tracker comes from the Kodein
 * container closest to the item view's context. A click records a banner-click analytics event,
 * saves video positions through the base class, then starts a SectionActivity.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.databinding.WidgetSectionBinding
import be.elletec.app.helper.giveMeTrackingClickBannerInputs
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.ui.section.activity.SectionActivity
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import com.squareup.picasso.Picasso
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

class WidgetSectionViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView), DIAware {
    override val di by closestDI(itemView.context)
    private val analyticsTracker by instance<Tracker>()

    private lateinit var widget: Widget
    private lateinit var activity: Activity

    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        // Items other than a Widget return at once and leave the holder, including any earlier
        // click listener, as it was.
        if (sectionItem is Widget) {
            widget = sectionItem
        } else {
            return
        }

        activity = fragment.requireActivity()

        val binding = WidgetSectionBinding.bind(itemView)
        binding.title.text = widget.name

        // Text and image are set only when the option is present, so with a null option a recycled
        // view keeps what it showed before.
        widget.options.extRef?.let { binding.content.text = it }

        widget.options.imageBackground?.let { Picasso.get().load(it).into(binding.image) }

        binding.watch.setOnClickListener {
            val name = currentTab(activity)
            val eventParam = binding.watch.text.toString()
            // The tab name gets a leading slash, e.g. tab "news" gives "/news".
            val currentUrl = "/$name"
            val trackingInputs = giveMeTrackingClickBannerInputs(name, eventParam, currentUrl, widget.name)
            analyticsTracker.track(PianoEvent.CLICK_BANNER, trackingInputs)
            savePositionsFromVideo(fragment)
            activity.startActivity(SectionActivity.newInstance(it.context, widget.asSection()))
        }

    }
}
