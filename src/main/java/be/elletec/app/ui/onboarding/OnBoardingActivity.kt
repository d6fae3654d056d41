/*
 * Drives a three-page onboarding pager made of two intro steps and the authentication fragment.
 * Each page selection sends its own analytics event, and selecting the last page also activates
 * the consent manager. Back steps the pager backwards, and on the first page it marks the
 * application and finishes. On a fresh launch, a deep link with the expected scheme, host and a
 * token in its path logs the user in, refreshes push user properties and opens
 * NotificationActivity. Public goNext, showPager and hidePager let callers move forward or toggle
 * the tab indicator.
 */
package be.elletec.app.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import be.misafen.library.analytics.PianoEvent
import be.misafen.library.core.logger.Logger
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.TokenCredentials
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.databinding.OnboardingActivityBinding
import be.elletec.app.logic.didomi.DidomiManager
import be.elletec.app.logic.push.PushsManager
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.authentication.AuthenticationFragment
import be.elletec.app.ui.notifications.NotificationActivity
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import org.kodein.di.instance

class OnBoardingActivity : BaseActivity() {
    companion object {
        fun newInstance(context: Context) = Intent(context, OnBoardingActivity::class.java)

    }

    private lateinit var binding: OnboardingActivityBinding
    private val userManager: UserManager by instance()
    private val pushsManager: PushsManager by instance()
    private val didomiManager: DidomiManager by instance()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Position 2 goes to 1, 1 goes to 0, and 0 ends the activity; any other position is
        // ignored.
        onBackPressedDispatcher.addCallback {
            val viewPager = binding.viewPager
            when (viewPager.currentItem) {
                0 -> {
                    (application as? RTLApplication)?.finishFromBackPress = true
                    finish()
                }
                1 -> viewPager.setCurrentItem(0, true)
                2 -> viewPager.setCurrentItem(1, true)
            }
        }


        prepareViewPager()

        // The link is read only when savedInstanceState is null, so a recreated activity, for
        // example after rotation, does not log in again with the same intent.
        val parsed = if (savedInstanceState == null) intent.data else null
        parsed?.let {
            Logger.d("Login: $it")
            // The token is the path without its leading slash, so a path of "/abc" yields "abc". A
            // missing or bare "/" path gives a null or blank token, and the link is ignored.
            val token = it.path?.removePrefix("/")
            if (it.scheme == getString(R.string.deeplinking_scheme_onboarding) && it.host == getString(
                    R.string.deeplinking_host_login
                ) && !token.isNullOrBlank()
            ) {
                // The steps run in order inside lifecycleScope. If login or the push update
                // throws, navigation is skipped and the failure is only logged.
                lifecycleScope.launch {
                    try {
                        userManager.login(TokenCredentials(token))
                        pushsManager.updateUserProperties()
                        goToNextActivity()
                        Logger.d("confirmLogin")
                    } catch (e: Exception) {
                        Logger.e("Login failure", e)
                    }

                }
            }
        }
    }

    /**
     * This activity is not finished here; it stays underneath until NotificationActivity clears
     * the task.
     */
    private fun goToNextActivity() {
        startActivity(NotificationActivity.newInstance(this))

    }

    /**
     * Moves forward one page from 0 or 1; on the last page nothing happens.
     */
    fun goNext() {
        val viewPager = binding.viewPager
        when (viewPager.currentItem) {
            0 -> viewPager.setCurrentItem(1, true)
            1 -> viewPager.setCurrentItem(2, true)
        }
    }

    private fun prepareViewPager() {
        val fragmentList = arrayListOf(
            OnboardingPagerStep1Fragment(),
            OnboardingPagerStep2Fragment(),
            AuthenticationFragment(),
        )
        val adapter = OnboardingPagerAdapter(fragmentList, this)
        val viewPager = binding.viewPager
        viewPager.adapter = adapter
        // Because the callback fires on every selection, returning to page 2 tracks the event and
        // calls activateDidomi() again.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> trackWelcome()
                    1 -> trackNavigate()
                    2 -> {
                        trackConnectionChoice()
                        activateDidomi()
                    }
                }
            }
        })
        val tabLayout = binding.tabLayout
        // The empty configuration block leaves the tabs without text or icons, so they only mark
        // the current page.
        TabLayoutMediator(tabLayout, viewPager)
        { _, _ ->
        }.attach()
    }

    private fun activateDidomi() {
        Logger.d("Didomi last step")
        // trackCookies() is passed as a callback, so DidomiManager decides when it runs.
        didomiManager.activate(this) {
            trackCookies()
        }
    }

    fun showPager() {
        binding.tabLayout.visibility = View.VISIBLE
    }

    fun hidePager() {
        // GONE, unlike INVISIBLE, also frees the indicator's layout space.
        binding.tabLayout.visibility = View.GONE
    }

    fun trackCookies(){
        analyticsTracker.track(PianoEvent.ONBOARDING_COOKIES)
    }

    fun trackWelcome(){
        analyticsTracker.track(PianoEvent.ONBOARDING_WELCOME)
    }


    fun trackNavigate(){
        analyticsTracker.track(PianoEvent.ONBOARDING_NAVIGATE)
    }


    fun trackConnectionChoice(){
        analyticsTracker.track(PianoEvent.ONBOARDING_CONNECTION_CHOICE)
    }

}
