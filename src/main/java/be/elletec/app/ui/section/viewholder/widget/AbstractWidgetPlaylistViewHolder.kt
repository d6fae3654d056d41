package be.elletec.app.ui.section.viewholder.widget

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.elletec.app.R
import be.elletec.app.extensions.safeToColorInt
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.ui.section.adapter.AbstractSectionAdapter
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

/**
 * Base of the playlist widgets: a title, a coloured top line, an optional "more" link and a list
 * filled with the widget's items. Subclasses set [adapter] before calling display, fill it in
 * handleSuccess and open the tapped item in [onArticleClick].
 */
abstract class AbstractWidgetPlaylistViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView), DIAware {

    override val di by closestDI(itemView.context)

    protected val analyticsTracker by instance<Tracker>()

    lateinit var activity: Activity

    protected lateinit var fragment: Fragment

    lateinit var widget: Widget

    protected var adapter: AbstractSectionAdapter? = null

    protected val root: View = itemView
    protected val textViewTitle: TextView = itemView.findViewById(R.id.textView_title)!!
    protected val viewBorderLineTop: View = itemView.findViewById(R.id.view_line_top)!!
    // Layouts without a "more" link (the large video widget) leave it null.
    protected val textViewMore: TextView? = itemView.findViewById(R.id.textView_more)
    private val recyclerView: RecyclerView? = itemView.findViewById(R.id.recyclerView)

    /**
     * Binds the list to [adapter], sends its clicks to [onArticleClick] and loads the widget's
     * items. The cast throws when the section item is not a Widget.
     */
    override fun display(fragment: Fragment, sectionItem: SectionItem) {
        this.fragment = fragment
        activity = fragment.requireActivity()
        widget = sectionItem as Widget

        adapter?.articleClickCallback = { _, position, _ -> onArticleClick(position) }
        recyclerView?.adapter = adapter

        loadSections(fragment, widget)
    }

    fun displayTitle() {
        textViewTitle.text = widget.name

        // The widget's title colour, else the default section colour, for the title and the line.
        val color = widget.options.colorTitle?.safeToColorInt()
            ?: ContextCompat.getColor(itemView.context, R.color.section_default)
        textViewTitle.setTextColor(color)
        viewBorderLineTop.setBackgroundColor(color)
    }

    abstract fun onArticleClick(position: Int)
}
