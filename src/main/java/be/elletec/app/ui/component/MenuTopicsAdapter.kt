/*
 * Drives a horizontal topic menu: a fixed "la une" button followed by a TabLayout with one tab per
 * remaining section. Sections the user picks are reported through onSectionSelected. initMenu
 * splits the sections, rebuilds or selects tabs according to the navigation action, then sets up
 * the button. The tabs map links each section to its tab so selections translate both ways.
 * Programmatic selections detach this listener first, so they don't echo back as user picks.
 */
package be.elletec.app.ui.component

import android.graphics.PorterDuff.Mode
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import be.misafen.library.editorial.entity.Section
import be.elletec.app.R
import be.elletec.app.databinding.HorizontalMenuItemBinding
import be.elletec.app.databinding.MenuHorizontalTopicsBinding
import be.elletec.app.extensions.isLaUne
import be.elletec.app.ui.navigation.NavState
import be.elletec.app.ui.navigation.NavState.Action
import be.elletec.app.ui.navigation.NavState.Action.NAVIGATE_TO
import be.elletec.app.ui.navigation.NavState.Action.NONE
import be.elletec.app.ui.navigation.NavState.Action.POP
import be.elletec.app.ui.navigation.NavState.Action.SCROLL_TO

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab

class MenuTopicsAdapter(
    private val menu: MenuHorizontalTopicsBinding,
    private val selectLaUneAtFirstTime: Boolean = true,
    private val onSectionSelected: (section: Section) -> Unit
) : OnTabSelectedListener {

    private lateinit var tabLayout: TabLayout
    private lateinit var laUneButton: ImageView
    private lateinit var topics: List<Section>

    private var laUne: Section? = null
    private var lastAction: Action = NONE
    private var tabs = emptyMap<Section, Tab>()

    // Called with the section whose tab was selected by scrollTo
    var listenToTabSelected: (Section) -> Unit = {}

    init {
        tabLayout = menu.tabLayoutHorizontalMenu
        laUneButton = menu.imageViewLaUne
        topics = emptyList()

        tabLayout.addOnTabSelectedListener(this)
    }

    /**
     * A null or empty list does nothing. Otherwise the first section becomes la une and the rest
     * become topics, e.g. [Home, Sport, Culture] gives la une Home and topics Sport and Culture.
     */
    fun initMenu(navState: NavState, topics: List<Section>?) {
        if (topics.isNullOrEmpty()) return

        laUne = topics.first()
        this.topics = topics.drop(1)
        // The first topic is "la une", the others become tabs
        laUne?.let { laUneSection ->
            tabLayout.apply {
                // Detached while tabs are rebuilt or selected, so these programmatic changes don't
                // reach onSectionSelected through onTabSelected.
                removeOnTabSelectedListener(this@MenuTopicsAdapter)
                when (navState.action) {
                    NONE -> {
                    }
                    POP, SCROLL_TO -> {
                        scrollTo(laUneSection)
                    }
                    // Needs to know which tabs and tab is selected
                    NAVIGATE_TO -> {
                        refreshTabs(navState)
                    }
                }
                lastAction = navState.action
                addOnTabSelectedListener(this@MenuTopicsAdapter)
            }
            configureLaUneButton()
        }
    }

    /**
     * The starting highlight follows selectLaUneAtFirstTime. A click scrolls the strip back to its
     * start, reports la une, highlights the button and clears every tab.
     */
    private fun configureLaUneButton() {
        if (selectLaUneAtFirstTime) selectLaUne() else unselectedLaUne()
        laUneButton.setOnClickListener {
            tabLayout.scrollTo(0, 0)
            laUne?.let {
                onSectionSelected(it)
            }
            selectLaUne()
            deselectAllTabs()
        }
    }

    private fun refreshTabs(navState: NavState) {
        setTabs(topics, SelectionStrategy.CURRENT_SELECTION, navState.section)
        tabLayout.scrollX = 0
    }

    /**
     * Replaces every tab and the whole tabs map. With CURRENT_SELECTION, only the tab whose id
     * equals currentSection's is added selected. E.g. topics Sport and Culture with current
     * Culture select the second tab.
     */
    private fun setTabs(
        topics: List<Section>,
        selectionStrategy: SelectionStrategy,
        currentSection: Section,
    ) {
        tabLayout.removeAllTabs()
        tabs =
            emptyMap<Section, Tab>() + topics.map { section ->
                createTab(section).also { tab ->
                    when (selectionStrategy) {
                        SelectionStrategy.SELECT_NONE -> tabLayout.addTab(tab, false)
                        SelectionStrategy.CURRENT_SELECTION -> tabLayout.addTab(tab, currentSection.id == section.id)
                    }
                }.let { section to it }
            }
    }

    /**
     * The label is the secondary title, unless that is null or blank; then the section name is
     * used.
     */
    private fun createTab(topics: Section): Tab
        = tabLayout.newTab().apply {
            customView =
                HorizontalMenuItemBinding.inflate(LayoutInflater.from(tabLayout.context), parent, false)
                    .apply {
                        textViewHorizontalMenuItem.text =
                            if (topics.options.secondaryTitle.isNullOrBlank()) topics.name else topics.options.secondaryTitle
                    }.root
        }

    private fun moveToTab(tab: Tab?) {
        tab?.let { selectedTab ->
            tabs.entries.find {
                it.value == selectedTab
            }?.let { matchingEntry ->
                onSectionSelected.invoke(matchingEntry.key)
            }
        }
    }

    private fun selectLaUne() {
        laUneButton.setColorFilter(
            ContextCompat.getColor(tabLayout.context, R.color.orange),
            Mode.SRC_IN
        )
        menu.viewLaUneUnderlineSelected.visibility = View.VISIBLE
    }

    private fun unselectedLaUne() {
        laUneButton.setColorFilter(
            ContextCompat.getColor(tabLayout.context, R.color.colorPrimary),
            Mode.SRC_IN
        )
        menu.viewLaUneUnderlineSelected.visibility = View.GONE
    }

    /**
     * Besides clearing the TabLayout selection, each tab view's selected flag is reset so that no
     * tab keeps its selected look.
     */
    private fun deselectAllTabs() {
        tabLayout.selectTab(null, false)
        tabs.entries.forEach { tab ->
            tab.value.view.isSelected = false
        }
    }

    private fun scrollTo(section: Section) {
        tabs.entries.find {
            it.key.id == section.id
        }?.value?.select()
        listenToTabSelected(section)
    }

    fun scrollToTabLaUne() {
        selectLaUne()
        deselectAllTabs()
    }

    private var lastSection: Section? = null
    /**
     * Mirrors navigation coming from outside the menu, and returns early while no tabs exist. A la
     * une section highlights the button and clears the tabs. Any other section selects its
     * matching tab and removes the button highlight. When no tab matches, nothing changes.
     */
    fun scrollToTabOfTopic(section: Section?) {
        if (tabs.isEmpty()) return
        tabLayout.removeOnTabSelectedListener(this)
        if (section != null && section.isLaUne()) {
            selectLaUne()
            deselectAllTabs()
        } else {
            tabs.entries.find { it.key.id == section?.id }?.value?.also { tab ->
                tabLayout.selectTab(tab)
                unselectedLaUne()
                // Stored only when the id differs, so repeating the same id keeps the first stored
                // object.
                lastSection.let { last -> if (last == null || last.id != section?.id) { lastSection = section } }
            }
        }
        tabLayout.addOnTabSelectedListener(this)
    }

    /**
     * Holds the last topic set by scrollToTabOfTopic. La une selections and user tab picks leave
     * it unchanged.
     */
    fun giveMeLastSection(): Section? = lastSection

    override fun onTabSelected(tab: Tab?) {
        moveToTab(tab)
        unselectedLaUne()
    }

    override fun onTabReselected(tab: Tab?) {
        moveToTab(tab)
    }

    override fun onTabUnselected(tab: Tab?) {
    }

    enum class SelectionStrategy {
        CURRENT_SELECTION,
        SELECT_NONE
    }
}
