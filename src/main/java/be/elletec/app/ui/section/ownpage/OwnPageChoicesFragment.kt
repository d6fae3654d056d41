/*
 * Lets the user pick recommendation themes and submit the choice. The fragment observes the view
 * model's theme list and rebuilds the selectable theme views each time it changes. The validate
 * button stays disabled until a theme is selected. Tapping it records a tracking event and then
 * asks the view model to send the themes. Any value on the success stream moves navigation to the
 * own page.
 */
package be.elletec.app.ui.section.ownpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.analytics.gemius.GemiusEvent
import be.misafen.library.recommendations.entity.Theme
import be.elletec.app.R
import be.elletec.app.databinding.OwnPageChoicesFragmentBinding
import be.elletec.app.helper.OwnPageHelper
import be.elletec.app.helper.giveMeTrackingClickRecommendationsChoiceInputs
import be.elletec.app.ui.BaseFragment

class OwnPageChoicesFragment : BaseFragment<OwnPageChoicesFragmentBinding>() {

    private val viewModel: RecommendationsViewModel by viewModels()
    /**
     * Holds the theme views added to the container, so the next load can remove them before adding
     * new ones.
     */
    private val themeViews = mutableListOf<View>()

    override fun buildViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): OwnPageChoicesFragmentBinding {
        return OwnPageChoicesFragmentBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.themes.observe(viewLifecycleOwner, ::onThemeLoaded)
        viewModel.success.observe(viewLifecycleOwner, ::onThemeSent)
        // The manual-action flag comes from the arguments built by newBundle and is false when it
        // is absent.
        viewModel.loadThemes(requireContext(), arguments?.getBoolean(ARG_MANUAL_ACTION) ?: false)
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        analyticsTracker.track(GemiusEvent.RECOMMENDATIONS)
    }

    private fun onThemeSent(success: Boolean) {
        findNavController().navigate(R.id.ownPageFragment)
    }

    private fun giveMeSelectedThemes() : List<String> {
        // Gives the names of the selected themes, or an empty list while no themes have loaded.
        return viewModel.themes.value?.filter {theme ->theme.selected }?.map { theme -> theme.name } ?: listOf()
    }

    private fun setListeners() {
        binding.buttonValidate.setOnClickListener {
            // Tracking runs before the view model call, with the button label and the selected
            // names.
            analyticsTracker.track(PianoEvent.CLICK_RECOMMENDATION_CHOICE,
                giveMeTrackingClickRecommendationsChoiceInputs(binding.buttonValidate.text.toString(), giveMeSelectedThemes())
            )
            viewModel.setThemes(requireActivity())
        }
    }

    private fun onThemeLoaded(themes: List<Theme>) {
        clearViewsIFAny()
        // The trailing lambda updates the validate button whenever the helper calls it.
        OwnPageHelper.addThemesToContainer(
            requireContext(),
            viewModel,
            themes,
            themeViews,
            binding.container,
            binding.flow,
            true
        ) {
            handleValidateButton()
        }
        // Sets the button state once for the freshly loaded list, before any user input.
        handleValidateButton()
    }

    private fun clearViewsIFAny() {
        if(themeViews.isNotEmpty()) {
            themeViews.forEach { binding.container.removeView(it) }
        }
       themeViews.clear()
    }

    // The validate button is only usable once at least one theme is selected
    private fun handleValidateButton() {
        // Null themes or none selected gives false, so the button is disabled at half alpha.
        val enabled = viewModel.themes.value?.any{ it.selected} ?:false
        binding.buttonValidate.alpha = if (enabled) 1.0f else 0.5f
        binding.buttonValidate.isEnabled = enabled
    }

    companion object {
        const val ARG_MANUAL_ACTION = "ARG_MANUAL_ACTION"
        const val ARG_RESULT = "ARG_RESULT"
        const val EXTRA_KEY = "EXTRA_KEY"

        fun newBundle(manualAction: Boolean = false) : Bundle {
            return Bundle().apply {
                putBoolean(ARG_MANUAL_ACTION,manualAction)
            }
        }
    }
}
