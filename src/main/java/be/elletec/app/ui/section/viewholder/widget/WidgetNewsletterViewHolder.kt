/*
 * Loads the newsletter widget's URL into a web view, unless the current user's accesses mark them
 * as freemium. Then nothing is bound.
 */
package be.elletec.app.ui.section.viewholder.widget

import android.view.View
import androidx.fragment.app.Fragment
import be.misafen.library.core.utils.application
import be.misafen.library.editorial.entity.SectionItem
import be.misafen.library.editorial.entity.Widget
import be.misafen.library.user.UserManager
import be.elletec.app.databinding.WidgetNewsletterBinding
import be.elletec.app.ui.section.fragment.WidgetViewModel
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

class WidgetNewsletterViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView), DIAware {

    /**
     * The DI container is resolved from the application context rather than from the item view.
     */
    override val di by closestDI(application.applicationContext)
    private val userManager by instance<UserManager>()

    lateinit var widget: Widget

    override fun display(fragment: Fragment, sectionItem: SectionItem) {

        // If accesses is null, the comparison with true is false, so the widget still loads. Only
        // an explicit freemium flag skips it.
        if (userManager.accesses?.isFreemium == true) return

        (sectionItem as? Widget)?.let { item ->
            widget = item
            with (WidgetNewsletterBinding.bind(itemView)) {
                val viewModel = WidgetViewModel(widget)
                webview.load(widget.url)
            }
        }
    }
}
