/*
 * Activity for the developer-mode IDs settings screen. It inflates its layout through view
 * binding, sets the toolbar up with a back arrow, and wires the toolbar's alert and logo clicks.
 * Callers start it with the intent from newIntent.
 */
package be.misafen.sudinfo.androidApp.ui.settings.devmode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import be.elletec.app.databinding.SettingsDevModeIdsActivityBinding
import be.elletec.app.logic.navigation.BottombBarHelper
import be.elletec.app.ui.BaseActivity

class DevModeIdsActivity : BaseActivity() {

    private lateinit var binding: SettingsDevModeIdsActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is lateinit and must be set before any view is used; its root becomes the
        // content view.
        binding = SettingsDevModeIdsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar has to be the support action bar before supportActionBar is non-null and can
        // show the up arrow.
        setSupportActionBar(binding.includeToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Click on alert
        binding.includeToolbar.buttonAlert.setOnClickListener {
            onAlertClicked()
        }

        // Navigate to La Une
        binding.includeToolbar.ivLogo.setOnClickListener {
            BottombBarHelper.navigateToLaUne(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes the activity, and the result from super is still returned.
        if (item.itemId == android.R.id.home) { finish() }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, DevModeIdsActivity::class.java)
        }
    }
}
