/*
 * Shows a search screen for a search string carried in the launching Intent. onCreate passes that
 * string to a SearchFragment placed in the activity's frame, then sets up the toolbar with an up
 * arrow, an alert button and a logo. Callers build the Intent with newInstance, so the extra key
 * always matches the one onCreate reads.
 */
package be.elletec.app.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import be.elletec.app.R
import be.elletec.app.databinding.SearchActivityBinding
import be.elletec.app.logic.navigation.BottombBarHelper
import be.elletec.app.ui.BaseActivity

class SearchActivity : BaseActivity() {
    private lateinit var binding: SearchActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // replace swaps out any fragment already in the frame, so only one SearchFragment is
        // there; a missing extra becomes an empty search string.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.search_frameLayout,
                SearchFragment.newInstance(intent.getStringExtra(EXTRA_SEARCH) ?: "")
            )
            .commit()

        prepareToolbar()
    }

    fun prepareToolbar() {
        setSupportActionBar(binding.includeToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.includeToolbar.buttonAlert.setOnClickListener { onAlertClicked() }
        binding.includeToolbar.ivLogo.setOnClickListener {
            BottombBarHelper.navigateToLaUne(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes this screen, but the call still falls through to super, whose result
        // is returned either way.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_SEARCH = "EXTRA_SEARCH"

        /**
         * Pairs with onCreate through the private EXTRA_SEARCH key.
         */
        fun newInstance(context: Context, search: String): Intent {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(EXTRA_SEARCH, search)
            return intent
        }
    }
}
