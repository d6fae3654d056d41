/*
 * Builds one chip per recommendation theme and places it in a ConstraintLayout with a Flow helper.
 * Each chip starts with the theme's selected state and has a background colour chosen by isMaUne.
 * A tap flips the chip's own selected flag and writes the new value into the matching theme in the
 * ViewModel's list. The callback runs after that write. Created views are also appended to
 * themeViews for the caller.
 */
package be.elletec.app.helper

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout

import be.misafen.library.recommendations.entity.Theme
import be.elletec.app.R
import be.elletec.app.ui.section.ownpage.RecommendationsViewModel

import com.google.android.material.chip.Chip

class OwnPageHelper {

    companion object {

        fun addThemesToContainer(
            context: Context,
            viewModel: RecommendationsViewModel,
            themes: List<Theme>,
            themeViews: MutableList<View>,
            container: ViewGroup,
            flow: Flow,
            isMaUne: Boolean = false,
            listener: () -> Unit
        ) {
            themes.forEach { theme ->
                var selected = theme.selected
                val layoutInflater = LayoutInflater.from(context)
                // Inflated without a parent, so the layout params are set by hand on the next
                // lines.
                val view = layoutInflater.inflate(R.layout.theme_item, null, false)

                view.layoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                // A generated id is needed because a ConstraintLayout Flow refers to its views by
                // id.
                view.id = View.generateViewId()

                view.findViewById<Chip>(R.id.chip)!!.apply {
                    paintFlags = paintFlags + Paint.FAKE_BOLD_TEXT_FLAG
                    text = theme.name

                    if (isMaUne) {
                        setChipBackgroundColorResource(R.color.own_page_item_maune_background_color)
                    } else {
                        setChipBackgroundColorResource(R.color.own_page_item_background_color)
                    }

                    isSelected = selected

                    setOnClickListener {
                        // The chip and the local flag are flipped first, so the ViewModel is given
                        // the new value.
                        isSelected = !selected
                        selected = !selected
                        viewModel.themes.value?.let { themes ->
                            val index = themes.indexOf(theme)
                            viewModel.themes.value?.get(index)?.selected = selected
                        }
                        listener()
                    }
                }
                themeViews.add(view)
                // The view is added to the container before the Flow, since the Flow lays out
                // views of the same ConstraintLayout.
                container.addView(view)
                flow.addView(view)
            }
        }
    }
}
