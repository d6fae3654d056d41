/*
 * Shows the podcasts UI in a fragment through a ComposeView whose content is PodcastsScreen, given
 * this fragment's own PodcastsViewModel.
 */
package be.elletec.app.ui.section.podcasts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import org.kodein.di.DIAware
import org.kodein.di.android.x.closestDI

class PodcastsFragment : Fragment(), DIAware {
    /**
     * Kodein looks up the nearest enclosing DI container, which DIAware requires.
     */
    override val di by closestDI()
    /**
     * Scoped to this fragment, so it outlives each recreated ComposeView.
     */
    private val viewModel: PodcastsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                PodcastsScreen(viewModel)
            }
        }
    }
}
