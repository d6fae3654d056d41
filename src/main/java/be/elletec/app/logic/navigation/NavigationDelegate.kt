/*
 * Keeps the current navigation state and a bounded history of earlier states, and turns each
 * section change or back press into a new NavState. setDefaultSections must run first: until then
 * updateSection and pop return null. Most results become the new stored state. A forced pop in
 * updateSection and the early exits of pop are returned without being stored. The history only
 * gets states whose own action was NAVIGATE_TO or POP, and pop reads it from its newest end.
 */
package be.elletec.app.logic.navigation

import be.misafen.library.editorial.entity.Options
import be.misafen.library.editorial.entity.Section
import be.elletec.app.ui.navigation.NavState

class NavigationDelegate {
    /**
     * Null until setDefaultSections runs. The private helpers dereference it with !!, so they must
     * only be reached after that call.
     */
    private var state: NavState? = null

    private var history: MutableList<NavState> = mutableListOf()

    fun setDefaultSections(
        sections: List<Section>,
        currentSection: Section?,
        topicsLaUne: List<Section>,
        liveSections: List<Section>,
        videoSection: List<Section>
    ): NavState {
        // Replaces any earlier state but leaves history as it was.
        state = NavState.InitializeNavigation(
            sections,
            topicsLaUne,
            liveSections,
            videoSection,
            currentSection,
            null
        )
        return state!!
    }

    private fun doComputeActionFromAction(section: Section): NavState.Action {
        // Navigation happens when the section differs from the current one, or for the same
        // section while the menu is in LA_UNE_MAIN or THEMED_UNE_BIS. For example, reselecting the
        // current section in UNE_BIS_OR_GENERIC_MAIN yields NONE.
        return if (
            section != state!!.section ||
            state!!.configuration == NavState.MenuConfiguration.LA_UNE_MAIN ||
            state!!.configuration == NavState.MenuConfiguration.THEMED_UNE_BIS
        ) {
            NavState.Action.NAVIGATE_TO
        } else {
            NavState.Action.NONE
        }
    }

    private fun updateConfigurationFromSection(
        section: Section,
        action: NavState.Action,
    ): NavState.MenuConfiguration {
        // With NONE the configuration is carried over. Otherwise the section's options type picks
        // it: UNE splits on isLaUne, SUB_MENU maps to LA_UNE_MAIN, and any other type to
        // UNE_BIS_OR_GENERIC_MAIN.
        return when {
            action == NavState.Action.NONE -> state!!.configuration
            section.options.type == Options.Type.UNE -> {
                if (isLaUne(section)) {
                    NavState.MenuConfiguration.LA_UNE_MAIN
                } else {
                    NavState.MenuConfiguration.THEMED_UNE_BIS
                }
            }

            section.options.type == Options.Type.SUB_MENU -> NavState.MenuConfiguration.LA_UNE_MAIN
            else -> NavState.MenuConfiguration.UNE_BIS_OR_GENERIC_MAIN
        }
    }

    fun updateSection(
        section: Section,
        forceAction: NavState.Action = NavState.Action.NONE,
    ): NavState? {
        var action = forceAction
        // A missing state returns null from the whole function. Otherwise the branch result is
        // stored by also, except the forced pop, whose return leaves before also runs.
        return with (state ?: return null) {
            if (action == NavState.Action.POP) {
                // A forced pop does not replace the current state
                return NavState.Pop(this)
            } else {
                // States with action NONE are not recorded, so pop never returns to them.
                if (this.action == NavState.Action.NAVIGATE_TO || this.action == NavState.Action.POP) {
                    history.add(this)
                }
                // Keep the history bounded while preserving its first entry
                if (history.size > 10) {
                    // Removing index 1 means the eleventh push brings the list back to ten
                    // entries.
                    history.removeAt(1)
                }
                // Partner sections skip action and configuration computation entirely.
                if (section.options.type == Options.Type.PARTNER) {
                    NavState.OpenWebSection(this, section)
                } else {
                    // A caller-supplied NAVIGATE_TO is kept; only the default NONE is recomputed.
                    if (action == NavState.Action.NONE) {
                        action = doComputeActionFromAction(section)
                    }
                    val config = updateConfigurationFromSection(section, action)
                    NavState.UpdateCurrentSection(this, section, action, config)
                }
            }
        }.also { state = it }
    }

    fun pop(): NavState? {
        // Also true when there is no state, since both sides are then null.
        if (state?.section == state?.laUne) return null
        // Without history, a Pop of the current state is returned but not stored.
        if (history.isEmpty()) return state?.let { NavState.Pop(it) }
        return when {
            // A single entry is read, not removed, so it stays available to every later pop. With
            // more entries, the newest is taken off the list.
            history.size == 1 -> NavState.Pop(history.first())
            else -> NavState.Pop(history.removeLast())
        }.also { state = it }
    }

    private fun isLaUne(section: Section): Boolean {
        // A section counts as la une only if its type is UNE and it is among the default sections
        // given at setup.
        return section.options.type == Options.Type.UNE && section in state!!.defaultSections
    }

    fun findLastNavigatedToSection(): Section? {
        return state?.section
    }
}
