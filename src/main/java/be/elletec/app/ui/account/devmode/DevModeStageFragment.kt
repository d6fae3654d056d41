/*
 * Builds a preference screen in code: a column of switches for developer flags, then one summary
 * line. Each switch reads its state once, when it is created, and writes back whenever it is
 * toggled. The flag is stored in one of two places. DevFlagInterface arguments go to the library's
 * DevFlagsManager, which comes from Kodein DI. String keys go to the shared preferences wrapped by
 * PrefFlags. Kotlin overload resolution on the third argument's type picks which addCustomPref
 * runs.
 */
package be.elletec.app.ui.account.devmode

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat

import be.misafen.library.core.dev.DevFlagInterface
import be.misafen.library.core.dev.DevFlagsManager
import be.misafen.library.editorial.dev.DevFlag
import be.elletec.app.R

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.android.x.closestDI

class DevModeStageFragment : PreferenceFragmentCompat(), DIAware {

    /**
     * Resolves the nearest DI container in the Android hierarchy. devFlagsManager is fetched from
     * it on first use, inside onCreatePreferences.
     */
    override val di: DI by closestDI()

    private val devFlagsManager: DevFlagsManager by instance()

    @SuppressLint("RestrictedApi")
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context: Context = preferenceManager.context
        val screen: PreferenceScreen = preferenceManager.createPreferenceScreen(context)

        addCustomPref(screen, R.string.settingsDevMode_stage_editorial, DevFlag.STAGE_EDITORIAL)

        addCustomPref(screen, R.string.settingsDevMode_test_live, PrefFlags.TEST_LIVE)
        addCustomPref(screen, R.string.settingsDevMode_test_sticky, PrefFlags.TEST_STICKY)
        addCustomPref(screen, R.string.settingsDevMode_test_melsadex, PrefFlags.TEST_MELSADEX)
        addCustomPref(screen, R.string.settingsDevMode_debug_webview, PrefFlags.DEBUG_WEBVIEW)
        addCustomPref(screen, R.string.settingsDevMode_debug_gigya, PrefFlags.DEBUG_GIGYA)
        addCustomPref(screen, R.string.settingsDevMode_debug_gigya_staging, PrefFlags.DEBUG_GIGYA_STAGING)

        // Added after the switches, so the summary appears below all of them.
        addSummary(screen, R.string.settingsDevMode_stage_summary)

        preferenceScreen = screen
    }

    @SuppressLint("RestrictedApi")
    private fun addSummary(screen: PreferenceScreen, titleResId: Int) {
        val pref = Preference(screen.context)
        // No icon is ever set on these rows, so reserving icon space would only indent them.
        pref.isIconSpaceReserved = false
        pref.setSummary(titleResId)
        screen.addPreference(pref)
    }

    @SuppressLint("RestrictedApi")
    private fun addCustomPref(screen: PreferenceScreen, titleResId: Int,
                              devFlag: DevFlagInterface) {
        val pref = SwitchPreferenceCompat(screen.context)
        pref.isIconSpaceReserved = false
        pref.setTitle(titleResId)
        // The state is read only here. The switch is not refreshed if the flag changes elsewhere
        // while the screen is open.
        pref.isChecked = devFlagsManager.isEnabled(devFlag)
        // Returning true lets the switch keep the toggled value. The cast relies on
        // SwitchPreferenceCompat passing a Boolean.
        pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            devFlagsManager.updateFlag(devFlag, newValue as Boolean)
            true
        }
        screen.addPreference(pref)
    }

    @SuppressLint("RestrictedApi")
    private fun addCustomPref(screen: PreferenceScreen, titleResId: Int, key: String) {
        val pref = SwitchPreferenceCompat(screen.context)
        pref.isIconSpaceReserved = false
        pref.setTitle(titleResId)
        // The same context serves the initial read and every later write from the listener.
        val ctx = screen.context
        pref.isChecked = PrefFlags.isEnabled(ctx, key)
        pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            PrefFlags.update(ctx, key, newValue as Boolean)
            true
        }
        screen.addPreference(pref)
    }
}
