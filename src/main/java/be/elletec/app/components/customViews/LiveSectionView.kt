/*
 * Renders one section as a pill-shaped title that switches between a filled selected look and an
 * outlined unselected look. Taps report the section the view was built with.
 */
package be.elletec.app.components.customViews

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import be.misafen.library.editorial.entity.Section
import be.elletec.app.R
import be.elletec.app.databinding.LiveSectionViewBinding

class LiveSectionView(context: Context, val section: Section) : ConstraintLayout(context) {
    val binding = LiveSectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Taps only call the listener. They never change this view's look, so the caller must call
     * select on this view and on the other section views to move the highlight.
     */
    fun display(isSelected: Boolean, listener: (Section) -> Unit) {
        binding.run {
            textViewTitle.text = section.name
            select(isSelected)
            root.setOnClickListener {
                listener(section)
            }
        }
    }

    fun select(isSelected: Boolean) {
        binding.textViewTitle.run {
            if (isSelected) {
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setBackgroundColor(ContextCompat.getColor(context, R.color.orange))
                background = ContextCompat.getDrawable(context, R.drawable.shape_round_button)
            } else {
                setTextColor(ContextCompat.getColor(context, R.color.orange))
                // Both branches assign a new drawable, so toggling repeatedly fully replaces the
                // background each time and nothing carries over from the previous state.
                background =
                    ContextCompat.getDrawable(context, R.drawable.shape_round_button_unselected)
            }
        }
    }
}
