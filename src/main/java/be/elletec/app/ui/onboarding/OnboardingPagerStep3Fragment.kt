/*
 * Shows the third onboarding page as Compose content whose login and sign-up actions record a
 * click, mark onboarding as finished in shared preferences and then open the matching
 * authentication page in-app. While its view exists, it listens to navigation changes and asks the
 * hosting activity to show the pager only on the dispatch destination. When the view is created it
 * also binds to a Custom Tabs service; once connected, it warms up the browser and pre-loads the
 * login page. The binding is released in onDestroy, not onDestroyView, so it outlasts view
 * recreation.
 */
package be.elletec.app.ui.onboarding

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import be.misafen.library.user.UserManager
import be.misafen.library.user.analytics.PianoEvent
import be.elletec.app.R
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.ui.compose.onboarding.OnboardingScreen3Composable
import be.elletec.app.utils.IntentUtils

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.android.x.closestDI

class OnboardingPagerStep3Fragment : Fragment(), DIAware {

    override val di: DI by closestDI()

    private val analyticsTracker: Tracker by instance()
    private val userManager: UserManager by instance()

    /**
     * Created lazily by getSession from client and reused until unbinding clears it.
     */
    private var customTabsSession: CustomTabsSession? = null
    private var client: CustomTabsClient? = null
    /**
     * Set only when the bind call reports success, so unbinding is attempted only for an accepted
     * binding.
     */
    private var connection: CustomTabsServiceConnection? = null
    /**
     * Kept so onDestroyView can remove the same listener instance that was added.
     */
    private var destinationListener: NavController.OnDestinationChangedListener? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                OnboardingScreen3Composable(
                    {
                        // Each action runs in the same order: tracking, then the finished flag,
                        // then opening the web page.
                        clickLoginTracking(getString(R.string.onboarding_3_login))
                        finishedOnboarding()
                        IntentUtils.openWebUrlInApp(
                            context,
                            getString(R.string.conf_authentication_login)
                        )
                    },
                    {
                        clickLoginTracking(getString(R.string.onboarding_3_signup))
                        finishedOnboarding()
                        IntentUtils.openWebUrlInApp(
                            context,
                            getString(R.string.conf_authentication_register)
                        )
                    }
                )
            }
        }.also {

            // Does nothing when the host activity is not an OnBoardingActivity.
            val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
                if (destination.id == R.id.dispatchFragment) (activity as? OnBoardingActivity)?.showPager()
                else (activity as? OnBoardingActivity)?.hidePager()
            }
            destinationListener = listener
            findNavController().addOnDestinationChangedListener(listener)

            // Runs on every view creation; bindCustomTabsService returns early once a client is
            // connected.
            bindCustomTabsService()
        }
    }

    override fun onDestroyView() {
        // Removed with the view because the listener calls into the fragment's activity.
        destinationListener?.let { findNavController().removeOnDestinationChangedListener(it) }
        destinationListener = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Paired with the bind in onCreateView; clears the client and session as well.
        unbindCustomTabsService()
        super.onDestroy()
    }

    /**
     * Returns the cached session or creates one whose callback only logs navigation codes; when no
     * client is connected, it clears the cached session and returns null.
     */
    private fun getSession(): CustomTabsSession? {
        return client?.let {
            if (customTabsSession == null) {
                customTabsSession = it.newSession(
                    object : CustomTabsCallback() {
                        override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                            Log.d("CustomTab", "NavigationEvent: Code = $navigationEvent")
                        }
                    }
                )
            }
            customTabsSession
        } ?: null.also {
            customTabsSession = null
        }
    }

    private fun bindCustomTabsService() {
        if (client != null) return
        val packageName = CUSTOM_TAB_PACKAGE_NAME
        val serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                this@OnboardingPagerStep3Fragment.client = client
                Log.d("CustomTab", "onCustomTabsServiceConnected")
                // Zero is passed as the warmup flags.
                client.warmup(0L)
                // Only the login URL is hinted for pre-loading, not the register URL.
                getSession()?.mayLaunchUrl(
                    Uri.parse(
                        getString(R.string.conf_authentication_login)
                    ),
                    null,
                    null
                )
            }

            override fun onServiceDisconnected(name: ComponentName) {
                // Only the client is cleared here; the cached session is left as it is.
                this@OnboardingPagerStep3Fragment.client = null
            }
        }
        // The call returns false when the service can't be bound, for example when that package
        // isn't installed; connection then stays null.
        CustomTabsClient.bindCustomTabsService(requireActivity(), packageName, serviceConnection)
            .apply { if (this) connection = serviceConnection }
    }

    private fun unbindCustomTabsService() {
        connection?.let { requireActivity().unbindService(it) }
        connection = null
        client = null
        customTabsSession = null
    }

    private fun finishedOnboarding() {
        // Writes "finished" = true to the "onboarding" preferences file; apply saves
        // asynchronously.
        val sp = requireActivity().getSharedPreferences("onboarding", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor?.putBoolean("finished", true)?.apply()
    }

    private fun trackView() {
        // Records the login view event.
        analyticsTracker.track(PianoEvent.LOGIN)
    }

    private fun clickLoginTracking(elementType: String) {
        // Records a connection-choice click, labelled with the button's string resource text.
        analyticsTracker.track(PianoEvent.CLICK_CONNECTION_CHOICE, elementType)
    }

    companion object {

        /**
         * Package whose Custom Tabs service is bound for warmup and pre-loading.
         */
        const val CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome"
    }
}
