/*
 * Builds a preference screen in code that lists device and user identifiers, and tapping a row
 * shares its value as plain text. A second category holds an action that resets the anonymous id.
 * Dependencies come from Kodein through the closest DI container. load fills the screen, and after
 * a reset it clears everything and calls load again so the new id is shown.
 */
package be.misafen.sudinfo.androidApp.ui.settings.devmode

import android.content.Intent
import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup

import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.user.UserManager
import be.elletec.app.R

import com.urbanairship.UAirship

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.x.closestDI
import org.kodein.di.instance

class DevModeIdsFragment : PreferenceFragmentCompat(), DIAware {

    /**
     * Resolved from the nearest DI in the context hierarchy; deviceUtils and userManager are
     * looked up through it.
     */
    override val di: DI by closestDI()

    private val deviceUtils: DeviceUtilsInterface by instance()
    private val userManager: UserManager by instance()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        // The screen must exist before load adds categories to it.
        preferenceScreen = preferenceManager.createPreferenceScreen(context)
        load()
    }

    private fun load() {
        // Ids
        PreferenceCategory(requireContext()).also {
            // The category is added to the screen first so it is attached when its children are
            // added.
            preferenceScreen.addPreference(it)

            it.addCustomPref(R.string.settingsDevMode_ids_anonymous_id, deviceUtils.anonymousUUID)
            it.addCustomPref(R.string.settingsDevMode_ids_push_id, UAirship.shared().channel.id)
            // login and profile may be null, and addCustomPref then shows an empty summary.
            it.addCustomPref(R.string.settingsDevMode_ids_user_id, userManager.login?.loginId)
            it.addCustomPref(R.string.settingsDevMode_ids_user_email_hash, userManager.profile?.emailHash)
            it.addCustomPref(R.string.settingsDevMode_ids_user_token, userManager.login?.loginToken)
            it.addCustomPref(R.string.settingsDevMode_ids_user_long_term_token, userManager.login?.longTermToken)
        }

        // Reset anonymous id
        PreferenceCategory(requireContext()).also {
            preferenceScreen.addPreference(it)

            it.addPreference(Preference(requireContext()).also { pref ->
                pref.isIconSpaceReserved = false
                pref.setTitle(R.string.settingsDevMode_ids_reset_anonymous_id)
                pref.setOnPreferenceClickListener {
                    deviceUtils.resetAnonymousUUID()
                    // Clearing and reloading rebuilds every row so the anonymous id row shows the
                    // new value.
                    preferenceScreen.removeAll()
                    load()
                    true
                }
            })
        }
    }

    private fun PreferenceGroup.addCustomPref(titleRes: Int, value: String?) {
        // Null becomes an empty string, so the row shows no summary and sharing sends empty text.
        val newValue = value ?: ""
        addPreference(Preference(context).also { pref ->
            pref.isIconSpaceReserved = false
            pref.setTitle(titleRes)
            pref.summary = newValue
            pref.setOnPreferenceClickListener {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, newValue)
                    type = "text/plain"
                }
                // The chooser is shown with no title.
                startActivity(Intent.createChooser(shareIntent, null))
                true
            }
        })
    }
}
