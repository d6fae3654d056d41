/*
 * Puts the second onboarding Compose screen inside a fragment for the onboarding pager. Its button
 * callback asks the hosting OnBoardingActivity for the next page.
 */
package be.elletec.app.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import be.elletec.app.ui.compose.onboarding.OnboardingScreen2Composable

/**
 * Onboarding page 2; its button moves the pager to the next page.
 */
class OnboardingPagerStep2Fragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // With no OnBoardingActivity host, or after detaching, the cast gives null and the
                // tap is ignored.
                OnboardingScreen2Composable {
                    (activity as? OnBoardingActivity)?.goNext()
                }
            }
        }
    }
}
