/*
 * Drives NavigationDelegate directly, with no Android runtime. setDefaultSections seeds la une and
 * videos as main sections. Each updateSection call then returns the NavState to post, and the
 * state's action and menu configuration depend on the section's type and on the section navigated
 * from. pop walks back through the sections visited and yields null once only la une is left. The
 * delegate keeps this history between calls, so each test works on a fresh one.
 */
package be.elletec.app.logic.navigation

import be.elletec.app.ui.navigation.NavState
import be.elletec.app.ui.navigation.NavState.Action
import be.elletec.app.ui.navigation.NavState.MenuConfiguration
import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class NavigationDelegateTest {
    /**
     * Uses the id for the section's first two fields and, behind a slash, for the third; only the
     * type and the main flag vary between sections.
     */
    private fun section(id: String, type: Options.Type = Options.Type.DEFAULT, main: Boolean = false) =
        Section(id, id, "/$id", options = Options(type = type, isMainSection = main))

    private val laUne = section("une", Options.Type.UNE, main = true)
    private val videos = section("videos", Options.Type.VIDEOS, main = true)
    private val sport = section("sport")

    /**
     * A delegate already seeded with la une and videos; the null and the three empty lists fill
     * the remaining parameters.
     */
    private fun delegate() = NavigationDelegate().apply {
        setDefaultSections(listOf(laUne, videos), null, emptyList(), emptyList(), emptyList())
    }

    @Test
    fun theMenuConfigurationFollowsTheSectionType() {
        val delegate = NavigationDelegate()
        // With no default sections set yet there is nothing to navigate from, so the update yields
        // no state.
        assertNull(delegate.updateSection(sport))
        delegate.setDefaultSections(listOf(laUne, videos), null, emptyList(), emptyList(), emptyList())
        // Right after seeding, la une counts as the last section navigated to.
        assertEquals(laUne, delegate.findLastNavigatedToSection())
        val toSport = delegate.updateSection(sport)!!
        assertEquals(Action.NAVIGATE_TO, toSport.action)
        // A plain section without the main flag gets the generic configuration.
        assertEquals(MenuConfiguration.UNE_BIS_OR_GENERIC_MAIN, toSport.configuration)
        // The same section again is no navigation.
        assertEquals(Action.NONE, delegate.updateSection(sport)!!.action)
        assertEquals(MenuConfiguration.LA_UNE_MAIN, delegate.updateSection(laUne)!!.configuration)
        // A UNE-typed section that is not main gets the themed configuration, unlike la une
        // itself.
        val themed = section("themed", Options.Type.UNE)
        assertEquals(MenuConfiguration.THEMED_UNE_BIS, delegate.updateSection(themed)!!.configuration)
        // A sub-menu section shows la une's menu configuration.
        assertEquals(MenuConfiguration.LA_UNE_MAIN, delegate.updateSection(section("sub", Options.Type.SUB_MENU))!!.configuration)
    }

    @Test
    fun aPartnerSectionOpensOnTheWebAndKeepsTheMenu() {
        val delegate = delegate()
        delegate.updateSection(sport)
        // Opened after Sport, a partner section comes back as an OpenWebSection and carries
        // Sport's generic configuration instead of one of its own.
        val partner = delegate.updateSection(section("partner", Options.Type.PARTNER))!!
        assertTrue(partner is NavState.OpenWebSection)
        assertEquals(MenuConfiguration.UNE_BIS_OR_GENERIC_MAIN, partner.configuration)
    }

    @Test
    fun backReturnsThroughTheSectionsVisited() {
        val delegate = delegate()
        // History here is la une, Sport, videos; each pop drops the top and returns the section
        // below it.
        delegate.updateSection(sport)
        delegate.updateSection(videos)
        val back = delegate.pop()!!
        assertEquals(Action.POP, back.action)
        assertEquals(sport, back.section)
        assertEquals(laUne, delegate.pop()!!.section)
        // Nothing to go back to from la une.
        assertNull(delegate.pop())
        // A forced pop hands back the current state without moving.
        assertEquals(laUne, delegate.updateSection(sport, Action.POP)!!.section)
    }
}
