/*
 * Shows the developer-mode menu screen. onCreate inflates the view binding, sets the toolbar as
 * the action bar with an up arrow, and wires the click listeners. The alert button calls the
 * inherited onAlertClicked, the logo navigates through BottombBarHelper, and two text rows open
 * DevModeIdsActivity and DevModeStageActivity.
 */
package be.elletec.app.ui.account.devmode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import be.misafen.sudinfo.androidApp.ui.settings.devmode.DevModeIdsActivity
import be.elletec.app.databinding.SettingsDevModeActivityBinding
import be.elletec.app.logic.navigation.BottombBarHelper
import be.elletec.app.ui.BaseActivity

class DevModeActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any view access; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SettingsDevModeActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingsDevModeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.includeToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.includeToolbar.buttonAlert.setOnClickListener { onAlertClicked() }
        binding.includeToolbar.ivLogo.setOnClickListener {
            BottombBarHelper.navigateToLaUne(this)
        }
        binding.textViewDevmodeIds.setOnClickListener {
            startActivity(DevModeIdsActivity.newIntent(this))
        }
        binding.textViewDevmodeStage.setOnClickListener {
            startActivity(DevModeStageActivity.newIntent(this))
        }
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and finishes this screen. The return
     * value still comes from super for every item, including home.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Builds the launch intent for this screen; it carries no extras.
         */
        fun newIntent(context: Context) = Intent(context, DevModeActivity::class.java)
    }
}
