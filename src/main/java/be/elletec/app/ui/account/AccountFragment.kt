/*
 * Shows the account screen, where each item records analytics events and then opens a web page,
 * the consent preferences or another screen. setListeners wires every click handler once the view
 * exists, and the item handlers pass the item's visible label with "/account" to a shared tracking
 * helper. A hidden developer mode opens after ten taps on the version text and a code typed into a
 * dialog. The flag is stored through PrefFlags, and showHideDevMode reads it to show or hide the
 * developer entry. Back presses pop the navigation stack and restore the bottom bar that
 * onViewCreated hides.
 */
package be.elletec.app.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import be.misafen.library.analytics.PianoEvent
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.analytics.gemius.GemiusEvent
import be.elletec.app.R
import be.elletec.app.databinding.AccountFragmentBinding
import be.elletec.app.helper.giveMeTrackingClickMyAccountItemInputs
import be.elletec.app.logic.didomi.DidomiManager
import be.elletec.app.ui.BaseFragment
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.DevModeActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.utils.IntentUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import org.kodein.di.instance
import be.misafen.library.editorial.analytics.PianoEvent as EditorialPianoEvent

class AccountFragment : BaseFragment<AccountFragmentBinding>() {

    private val didomiManager by instance<DidomiManager>()

    /**
     * Read from PrefFlags on every access, so it reflects a change made in the dialog right away.
     */
    private val isDeveloperModeEnabled: Boolean
        get() = PrefFlags.isEnabled(requireContext(), "dev_mode")

    private fun setDeveloperModeEnabled(newValue: Boolean) =
        PrefFlags.update(requireContext(), "dev_mode", newValue)

    /**
     * Counts taps on the version text for this fragment instance only; it is not saved and starts
     * at zero again whenever the fragment is recreated.
     */
    private var developerModeClicksCount = 0

    override fun buildViewBinding(inflater: LayoutInflater, container: ViewGroup?) = AccountFragmentBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? MainActivity)?.hideBottomBar()

        // Bound to the view lifecycle, so the callback is dropped when the view is destroyed and
        // cannot act on a stale binding.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBackPressed() }

        setListeners()

        // show app version
        binding.textViewVersion.text = getString(R.string.account_version, "7.14.0")
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBackPressed() }

        // Recorded on every resume, so returning from the in-app browser or the developer screen
        // records the account page again.
        analyticsTracker.track(GemiusEvent.ACCOUNT)
    }

    /**
     * Called from onViewCreated, so the handlers are attached to the binding of the current view.
     */
    private fun setListeners() {
        // show profile
        binding.textViewProfile.setOnClickListener {
            analyticsTracker.track(GemiusEvent.ACCOUNT_PROFIL)
            analyticsTracker.track(PianoEvent.SETTINGS_ACCOUNT)
            analyticsTracker.track(
                EditorialPianoEvent.CLICK_MY_ACCOUNT_ITEM,
                giveMeTrackingClickMyAccountItemInputs(binding.textViewProfile.text.toString(), "/account")
            )
            // Profile and logout open through IntentUtils, while contact info, newsletters and
            // privacy navigate to webViewFragment with the URL under EXTRA_URL.
            IntentUtils.openWebUrlInApp(it.context, getString(R.string.conf_authentication_profile))
        }

        // show contact info
        binding.textViewCoordinates.setOnClickListener {
            analyticsTracker.track(GemiusEvent.ACCOUNT_CONTACT_INFO)
            analyticsTracker.track(PianoEvent.SETTINGS_USER_CONTACT_INFO)
            analyticsTracker.track(
                EditorialPianoEvent.CLICK_MY_ACCOUNT_ITEM,
                giveMeTrackingClickMyAccountItemInputs(binding.textViewCoordinates.text.toString(), "/account")
            )
            findNavController().navigate(
                R.id.webViewFragment, bundleOf(
                    "EXTRA_URL" to getString(R.string.conf_authentication_contact_info)
                )
            )
        }

        // show newsletters
        binding.textViewNewsletter.setOnClickListener {
            analyticsTracker.track(GemiusEvent.ACCOUNT_NEWSLETTERS)
            analyticsTracker.track(PianoEvent.SETTINGS_NEWSLETTERS)
            analyticsTracker.track(
                EditorialPianoEvent.CLICK_MY_ACCOUNT_ITEM,
                giveMeTrackingClickMyAccountItemInputs(binding.textViewNewsletter.text.toString(), "/account")
            )
            findNavController().navigate(
                R.id.webViewFragment, bundleOf(
                    "EXTRA_URL" to getString(R.string.conf_authentication_newsletters)
                )
            )
        }

        // show preferences for cookies
        binding.textViewCookies.setOnClickListener {
            analyticsTracker.track(GemiusEvent.ACCOUNT_COOKIES)
            analyticsTracker.track(PianoEvent.SETTINGS_CONSENT)
            analyticsTracker.track(
                EditorialPianoEvent.CLICK_MY_ACCOUNT_ITEM,
                giveMeTrackingClickMyAccountItemInputs(binding.textViewCookies.text.toString(), "/account")
            )

            (activity as? AppCompatActivity)?.let { didomiManager.showPreferences(it) }
        }

        // show privacy policy
        binding.textViewPrivate.setOnClickListener {
            analyticsTracker.track(GemiusEvent.ACCOUNT_PRIVACY)
            analyticsTracker.track(PianoEvent.SETTINGS_DATAPOLICY)
            analyticsTracker.track(
                EditorialPianoEvent.CLICK_MY_ACCOUNT_ITEM,
                giveMeTrackingClickMyAccountItemInputs(binding.textViewPrivate.text.toString(), "/account")
            )
            findNavController().navigate(
                R.id.webViewFragment, bundleOf(
                    "EXTRA_URL" to getString(R.string.conf_authentication_privacy_policy)
                )
            )
        }

        // open logout page
        binding.textViewLogout.setOnClickListener {
            // Logout records only the shared click event, without the Gemius and section events
            // the other items send.
            analyticsTracker.track(
                EditorialPianoEvent.CLICK_MY_ACCOUNT_ITEM,
                giveMeTrackingClickMyAccountItemInputs(binding.textViewLogout.text.toString(), "/account")
            )
            IntentUtils.openWebUrlInApp(it.context, getString(R.string.conf_authentication_logout))
        }

        // Sets the initial visibility of the developer entry from the stored flag before any tap
        // happens.
        showHideDevMode()

        // tapping the version ten times asks for the developer mode code
        binding.textViewVersion.setOnClickListener {
            // Taps one to nine raise the count from 0 to 9, and tap ten opens the dialog. Once the
            // mode is enabled, taps only keep raising the count and no dialog appears.
            if (developerModeClicksCount == 9 && !isDeveloperModeEnabled) {
                val dialog = MaterialDialog(requireActivity())
                // The typed text is trimmed before it is compared, so surrounding spaces still
                // match.
                dialog.input { _, charSequence ->
                    if (charSequence.trim().toString() == "rtldevmodeon") {
                        setDeveloperModeEnabled(true)
                        showHideDevMode()
                    } else {
                        // A wrong code sends the count back to zero, so ten more taps are needed.
                        // Closing the dialog without submitting leaves the count at 9, and the
                        // next tap opens it again.
                        developerModeClicksCount = 0
                    }
                    dialog.dismiss()
                }
                dialog.positiveButton(R.string.account_dev_mode_ok)
                dialog.show()
            } else {
                developerModeClicksCount++
            }
        }
        binding.textViewDevMode.setOnClickListener {
            startActivity(DevModeActivity.newIntent(requireActivity()))
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden entry takes no space in the layout.
     */
    private fun showHideDevMode() {
        if (isDeveloperModeEnabled) {
            binding.textViewDevMode.visibility = View.VISIBLE
        } else {
            binding.textViewDevMode.visibility = View.GONE
        }
    }

    private fun onBackPressed() {
        try {
            // Pops first, then shows the bottom bar again.
            findNavController().popBackStack()
            (activity as MainActivity).showBottomBar()
        } catch (e: IllegalStateException) {
            // findNavController throws IllegalStateException when the fragment has no
            // NavController, and the failure is logged here instead of crashing the app.
            Logger.e("AccountFragment onBackPressed failure", e)
        }
    }
}
