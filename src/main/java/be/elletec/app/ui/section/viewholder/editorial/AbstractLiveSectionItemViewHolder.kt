/*
 * Base for section item holders of live content, sharing one time formatter.
 */
package be.elletec.app.ui.section.viewholder.editorial

import android.view.View
import be.elletec.app.ui.section.viewholder.AbstractSectionItemViewHolder
import java.time.format.DateTimeFormatter

abstract class  AbstractLiveSectionItemViewHolder(itemView: View) : AbstractSectionItemViewHolder(itemView) {
    /**
     * Formats 24-hour times with a literal h, so 14:05 becomes 14h05.
     */
    protected val liveDateFormat = DateTimeFormatter.ofPattern("HH'h'mm")
}
