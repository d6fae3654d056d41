/*
 * Hosts the developer staging screen with the same toolbar setup as DevModeActivity: a view
 * binding, an action bar with an up arrow, and the alert button wired to the inherited
 * onAlertClicked.
 */
package be.elletec.app.ui.account.devmode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import be.elletec.app.databinding.SettingsDevModeStageActivityBinding
import be.elletec.app.ui.BaseActivity

class DevModeStageActivity : BaseActivity() {

    private lateinit var binding: SettingsDevModeStageActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingsDevModeStageActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.includeToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.includeToolbar.buttonAlert.setOnClickListener { onAlertClicked() }
    }

    /**
     * The up arrow finishes this activity, returning to the screen below it in the back stack.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * DevModeActivity's stage row launches this screen through this intent.
         */
        fun newIntent(context: Context) = Intent(context, DevModeStageActivity::class.java)
    }
}
