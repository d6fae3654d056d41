package be.elletec.app.ui.splash

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.dev.DevFlag
import be.misafen.library.user.UserManager
import be.misafen.sdk.validation.data.ValidationSDK
import be.misafen.sdk.validation.data.model.VersionValidation
import be.misafen.sdk.validation.domain.IVersionValidationCallback
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.databinding.SplashActivityBinding
import be.elletec.app.entity.RequestResult
import be.elletec.app.extensions.forcePortraitForMobile
import be.elletec.app.extensions.setFullScreen
import be.elletec.app.logic.navigation.NavStateManager
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.authentication.AuthenticationActivity
import be.elletec.app.ui.compose.components.ForceUpdateDialog
import be.elletec.app.ui.onboarding.OnBoardingActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

/**
 * SharedPreferences file that holds the onboarding-finished flag.
 */
const val ONBOARDING_NAME = "onboarding"

const val ONBOARDING_KEY = "finished"

/**
 * Kill switch file name passed to ValidationSDK.checkForceUpdate once the validation client is
 * built.
 */
const val KILL_SWITCH_JSON_FILE_NAME = "killswitch-rtl.json"

class SplashActivity : FragmentActivity(),
    DIAware {

    /* --- DI override properties ---------------------------------------------------------------*/

    override val di by closestDI()

    /* --- Dependency injection properties ------------------------------------------------------*/

    private val navStateManager: NavStateManager by instance()
    private val userManager: UserManager by instance()
    private val devFlagsManager: DevFlagsManager by instance()
    private val splashViewModel: SplashViewModel by viewModels()

    private lateinit var binding: SplashActivityBinding

    /**
     * Every outcome ends in a kill switch state, so the composed content in onCreate always
     * decides whether to show the dialog or continue.
     */
    private val versionCallback = object : IVersionValidationCallback {
        override fun onForce(versionConfig: VersionValidation) {
            val canUpdate: Boolean = try {
                // The OS versions and the app versions' parts are parsed as whole numbers, and a parse
                // failure throws. A failure is treated as "not forced" so startup continues.
                canUpdate(versionConfig.osVersion.toInt(), versionConfig.minAppVersion)
            } catch (ex: Exception) {
                ex.printStackTrace()
                splashViewModel.updateKillSwitch(
                    RequestResult.SuccessKillSwitch(
                        versionConfig, false
                    )
                )
                return
            }
            try {
                splashViewModel.updateKillSwitch(
                    RequestResult.SuccessKillSwitch(versionConfig, canUpdate)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                splashViewModel.updateKillSwitch(
                    RequestResult.SuccessKillSwitch(
                        versionConfig, false
                    )
                )
            }

        }

        // Skipped validation behaves like a non-forced result, and the splash flow continues.
        override fun onSkip(versionConfig: VersionValidation) {
            splashViewModel.updateKillSwitch(
                RequestResult.SuccessKillSwitch(
                    versionConfig, false
                )
            )
        }

        override fun onLoading() {
        }

        // Falls back to a fixed message when the throwable or its message is null. The Error state
        // still continues the splash flow.
        override fun onError(throwable: Throwable?) {
            val message = throwable?.message ?: "error when try to load kill switch json !"
            splashViewModel.updateKillSwitch(
                RequestResult.Error(message)
            )
        }

    }


    /* --- Lifecycle methods --------------------------------------------------------------------*/

    /**
     * Initialize UI components.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        forcePortraitForMobile()
        binding = SplashActivityBinding.inflate(
            layoutInflater
        )
        setContentView(
            binding.root
        )

        setFullScreen()

        binding.composeView.setContent {
            val state = splashViewModel.forceUpdateState.collectAsState()
            // The Loading and Success states render nothing, so the splash stays visible until a
            // kill switch result or an error arrives.
            with(state.value) {
                when (this) {
                    is RequestResult.Loading -> {}
                    is RequestResult.Success<*> -> {}
                    is RequestResult.Error -> manageSplash()
                    is RequestResult.SuccessKillSwitch -> {
                        // A forced update shows only the dialog and never calls manageSplash, so
                        // the app stays on the splash screen.
                        if (this.forced) ForceUpdateDialog(this.result)
                        else manageSplash()
                    }
                    is RequestResult.Default -> {
                        // The initial Default state moves on only after a back-press finish.
                        // Otherwise it waits for the validation callback.
                        restartFromBackground()
                    }
                }
            }
            // Runs on every recomposition. The instantiation guard inside makes the SDK get built
            // and queried only once.
            checkForceUpdate()
        }
    }


    /* --- Orchestration ------------------------------------------------------------------------*/


    /**
     * Registers the version validation callback and checks the kill switch file.
     */
    private fun checkForceUpdate() {
        if (!ValidationSDK.isVersionValidationInstantiated()) {
            ValidationSDK.addVersionValidationCallback(
                callback = versionCallback
            ).registerLifecycleOwner(
                owner = this
            ).buildVersionValidation(
                baseUrl = giveMeBaseURL()
            )
            // The file is requested only if the build call actually produced an instance.
            if (ValidationSDK.isVersionValidationInstantiated()) {
                ValidationSDK.checkForceUpdate(KILL_SWITCH_JSON_FILE_NAME)
            }
        }
    }

    /* --- Inner methods ------------------------------------------------------------------------*/

    /**
     * get the base url, dev or prod following the dev flag!
     */
    private fun giveMeBaseURL() = if (
        devFlagsManager.isEnabled(
            DevFlag.STAGE_EDITORIAL
        )
    ) getString(R.string.conf_killswitch_stage_url) else getString(R.string.conf_killswitch_url)

    /**
     * Method to manage if we need to show the onboarding or not.
     */
    private fun skipOnboarding(): Boolean = getSharedPreferences(
        ONBOARDING_NAME,
        Context.MODE_PRIVATE
    ).getBoolean(
        ONBOARDING_KEY,
        false
    )

    /**
     * Restart the splash flow when the app was finished from a back press.
     */
    private fun restartFromBackground() {
        (application as? RTLApplication)?.let { app ->
            if (app.finishFromBackPress) {
                // Reset first so that a later Default state does not start a second navigation.
                app.finishFromBackPress = false
                manageSplash()
            }
        }
    }


    /**
     * Loads the main sections, then opens the next activity.
     */
    private fun manageSplash() {
        // A failure to load sections is only logged, and navigation still goes ahead.
        try {
            // Try to get the sections
            navStateManager.loadMainSections()
        } catch (e: Throwable) {
            Logger.e("Failed to load default sections, cause", e)
        }

        // Open the next activity after a short span
        lifecycleScope.launch {
            // The launch runs in lifecycleScope, so the delayed navigation is dropped if the
            // activity is destroyed during the 1500 ms wait.
            delay(1500)
            // The flag defaults to false, so a first run always opens onboarding.
            if (skipOnboarding()) {
                if (userManager.isLogged) {
                    startActivity(MainActivity.newInstance(this@SplashActivity))
                } else {
                    startActivity(AuthenticationActivity.newInstance(this@SplashActivity).apply {
                        // Clears the existing task so back navigation cannot return to the splash
                        // or earlier screens.
                        flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    })
                }
            } else {
                startActivity(OnBoardingActivity.newInstance(this@SplashActivity))
            }
            // Removes the splash from the back stack after the next screen starts.
            finish()
        }
    }

    private fun canUpdate(osVersion: Int, minAppVersion: String): Boolean {
        // The OS check requires the device release to be a plain integer, for example "14". App
        // versions compare part by part as numbers, a missing part counting as 0, so "7.2.0" is
        // older than "7.14.0"; an empty installed name has no parts, so a higher minimum beats it.
        val minimum = versionParts(minAppVersion)
        val installed = versionParts(versionString())
        val difference = (0 until maxOf(minimum.size, installed.size))
            .map { minimum.getOrElse(it) { 0 } - installed.getOrElse(it) { 0 } }.firstOrNull { it != 0 } ?: 0
        return osVersion <= Build.VERSION.RELEASE.toInt() && difference > 0
    }

    private fun versionParts(version: String): List<Int> =
        if (version.isEmpty()) emptyList() else version.split('.').map { it.toInt() }

    /**
     * Provides app version name.
     *
     * @return Current version name, e.g. "1.0.1".
     */
    private fun versionString(): String {
        val manager = packageManager
        val version: String? = try {
            manager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // An empty name is older than every minimum above 0.
            return ""
        }
        return version ?: ""
    }
}
