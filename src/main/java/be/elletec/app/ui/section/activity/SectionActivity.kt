/*
 * Shows one editorial section on its own screen. A caller builds the launch Intent with
 * newInstance, and onCreate later reads the section and tag back from that Intent, highlights the
 * bottom-bar tab for the section's type, sets up the toolbar and hosts a SectionFragment. The
 * binding is assigned first in onCreate because the other methods reach every view through it. Tab
 * clicks and the logo are routed to BottombBarHelper, and the up arrow closes the screen.
 */
package be.elletec.app.ui.section.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.core.view.get

import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.elletec.app.R
import be.elletec.app.databinding.SectionActivityBinding
import be.elletec.app.extensions.getSelectedIcon
import be.elletec.app.extensions.getUnSelectedIcon
import be.elletec.app.logic.navigation.BottombBarHelper
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.section.fragment.SectionFragment

class SectionActivity : BaseActivity() {

    companion object {
        private const val EXTRA_SECTION = "EXTRA_SECTION"
        private const val EXTRA_TAG = "EXTRA_TAG"


        /**
         * Casting to Parcelable selects the Parcelable overload of putExtra, which matches the
         * getParcelableExtra read in section; tag is false when omitted.
         */
        fun newInstance(context: Context, section: Section, tag: Boolean = false): Intent {
            val intent = Intent(context, SectionActivity::class.java)
            intent.putExtra(EXTRA_SECTION, section as Parcelable)
            intent.putExtra(EXTRA_TAG, tag)
            return intent
        }
    }

    private lateinit var binding: SectionActivityBinding

    /**
     * Read lazily from the launching Intent. It is null when the extra is absent, and then no
     * fragment is added and the first tab is highlighted.
     */
    val section: Section? by lazy {
        intent.getParcelableExtra<Section>(EXTRA_SECTION)
    }

    /**
     * getBooleanExtra falls back to false, so this never holds null despite its type.
     */
    val tag: Boolean? by lazy {
        intent.getBooleanExtra(EXTRA_TAG, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SectionActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Init bottom bar
        initBottomBar()

        prepareToolbar()

        // Add the section fragment
        section?.let {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container_section_fragment, SectionFragment.newInstance(it, tag ?: false))
                    .commit()
        }
    }

    /**
     * Example: a VIDEOS section selects the item at index 2, and a null section or any unlisted
     * type selects index 0.
     */
    private fun initBottomBar() {
        // Highlight the correct bottom bar item based on the section type
        val item = when (section?.options?.type) {
            Options.Type.LIVE -> binding.bottomNavigationView.menu[1]
            Options.Type.VIDEOS, Options.Type.PLAYLIST_VIDEOS_MULTI -> binding.bottomNavigationView.menu[2]
            Options.Type.FAVORITES -> binding.bottomNavigationView.menu[3]
            else -> binding.bottomNavigationView.menu[0]
        }
        // The listener is attached only after this selection, so the initial programmatic
        // selection does not trigger BottombBarHelper navigation.
        binding.bottomNavigationView.selectedItemId = item.itemId
        updateNavigationBarState(item.itemId)

        // Handle navigation clicks
        binding.bottomNavigationView.setOnItemSelectedListener {
            BottombBarHelper.onItemClicked(this, analyticsTracker, it)
        }
    }

    private fun prepareToolbar() {
        setSupportActionBar(binding.includeToolbar.toolbar)
        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected handles by
        // finishing.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.includeToolbar.buttonAlert.setOnClickListener { onAlertClicked() }
        binding.includeToolbar.ivLogo.setOnClickListener { BottombBarHelper.navigateToLaUne(this) }
    }

    /**
     * Every item is reset to its unselected icon first, so only the item with actionId ends up
     * showing the selected icon.
     */
    private fun updateNavigationBarState(actionId: Int) {
        val menu = binding.bottomNavigationView.menu
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            item.icon = getUnSelectedIcon(item.itemId, this)
        }
        val selectedItem = menu.findItem(actionId)
        selectedItem.icon = getSelectedIcon(actionId, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
    override fun getCurrentTab(): String =
            binding.bottomNavigationView.let {
                it.menu.findItem(it.selectedItemId).title.toString()
            }
}
