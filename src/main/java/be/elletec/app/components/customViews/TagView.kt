/*
 * Shows a tag label whose text is the given string rather than the section name. A tap passes the
 * associated section to the listener given to display.
 */
package be.elletec.app.components.customViews

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import be.misafen.library.editorial.entity.Section
import be.elletec.app.databinding.TagViewBinding

class TagView(
    context: Context,
    val tagString: String,
    val section: Section
) : ConstraintLayout(context) {
    val binding = TagViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun display(listener: (Section) -> Unit) {
        binding.run {
            textViewTag.text = tagString
            root.setOnClickListener {
                listener(section)
            }
        }
    }
}
