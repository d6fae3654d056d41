package be.elletec.app.ui.navigation

import be.misafen.library.editorial.entity.Section

/**
 * Represents the current state of navigation within the app, which menu section is appropriate to use.
 */
sealed class NavState(
    /**
     * The default [Section]s of the navigation.
     */
    val defaultSections: List<Section>,
    /**
     * The first [Section] in [defaultSections].
     */
    val laUne: Section,
    /**
     * A list of [Section]s used as topics in the L'Essentiel screen.
     */
    val topicsLaUne: List<Section>,
    /**
     * A list containing the top level [Section]s used to retrieve articles.
     */
    val liveSections: List<Section>,
    /**
     * A list containing the top level [Section]s used to retrieve videos.
     */
    val videoSections: List<Section>,
    /**
     * A [MenuConfiguration] representing the currently active configuration to be used in the
     * drawer menu when [section] is changed.
     */
    val configuration: MenuConfiguration,
    /**
     * The [Section] that was last accessed in the navigation.
     */
    val section: Section,
    /**
     * An [Action] which describes the last accessed navigation ([section]).
     */
    val action: Action,

    /**
     * True once this event has been handled, so that it is consumed only once.
     */
    var hasBeenHandled: Boolean = false
) {
    /**
     * State that keeps the previous state's values, with no navigation action.
     */
    class Unchanged(previousState: NavState) :
        NavState(
            previousState.defaultSections,
            previousState.laUne,
            previousState.topicsLaUne,
            previousState.liveSections,
            previousState.videoSections,
            previousState.configuration,
            previousState.section,
            Action.NONE
        )

    /**
     * Initial state, where a [defaultSections] member is set as current [section]
     * unless a current section is given.
     */
    class InitializeNavigation(
        defaultSections: List<Section>,
        topicsLaUne: List<Section>,
        liveSections: List<Section>,
        videoSection: List<Section>,
        currentSection: Section?,
        previousState: NavState?
    ) : NavState(
        defaultSections,
        getLaUneFromDefaultSection(defaultSections),
        topicsLaUne,
        liveSections,
        videoSection,
        MenuConfiguration.LA_UNE_MAIN,
        currentSection ?: getLaUneFromDefaultSection(defaultSections),
        Action.NAVIGATE_TO
    )


    /**
     * State set when a [Section] not part of [defaultSections] must be opened.
     */
    class OpenWebSection(previousState: NavState, externalSection: Section) :
        NavState(
            previousState.defaultSections,
            previousState.laUne,
            previousState.topicsLaUne,
            previousState.liveSections,
            previousState.videoSections,
            previousState.configuration,
            externalSection,
            Action.NAVIGATE_TO
        )

    /**
     * State for when a [Section] gets set as current, with the given [Action]
     * and [MenuConfiguration].
     */
    class UpdateCurrentSection(
        previousState: NavState,
        currentSection: Section,
        action: Action,
        configuration: MenuConfiguration
    ) :
        NavState(
            previousState.defaultSections,
            previousState.laUne,
            previousState.topicsLaUne,
            previousState.liveSections,
            previousState.videoSections,
            configuration,
            currentSection,
            action
        )

    /**
     * State for when the list of topics used in L'Essentiel is updated.
     */
    class UpdateCurrentTopics(previousState: NavState) :
        NavState(
            previousState.defaultSections,
            previousState.laUne,
            previousState.topicsLaUne,
            previousState.liveSections,
            previousState.videoSections,
            previousState.configuration,
            previousState.section,
            previousState.action
        )

    /**
     * State for when the default topics used in L'Essentiel need to be set ([topicsLaUne]).
     */
    class SetDefaultTopics(previousState: NavState) :
        NavState(
            previousState.defaultSections,
            previousState.laUne,
            previousState.topicsLaUne,
            previousState.liveSections,
            previousState.videoSections,
            previousState.configuration,
            previousState.section,
            previousState.action
        )

    /**
     * State for handling when a "Back" navigation event has been captured.
     */
    class Pop(poppedState: NavState) : NavState(
        poppedState.defaultSections,
        poppedState.laUne,
        poppedState.topicsLaUne,
        poppedState.liveSections,
        poppedState.videoSections,
        poppedState.configuration,
        poppedState.section,
        Action.POP
    )

    /**
     * Representation of the type of change a new state has made.
     */
    enum class Action {
        // In this file NONE comes from Unchanged and POP from Pop. InitializeNavigation and
        // OpenWebSection use NAVIGATE_TO. SCROLL_TO only arrives through UpdateCurrentSection.
        NAVIGATE_TO, SCROLL_TO, POP, NONE
    }

    /**
     * The possible drawer menu configurations.
     */
    enum class MenuConfiguration {

        /**
         * Every InitializeNavigation starts here, even when a currentSection is given.
         */
        LA_UNE_MAIN,
        THEMED_UNE_BIS,
        UNE_BIS_OR_GENERIC_MAIN
    }

    /**
     * A simple log for the current state on the app.
     */
    override fun toString(): String {
        // The type name leads because UpdateCurrentTopics and SetDefaultTopics copy every field
        // unchanged, so only the type tells them apart. Example:
        // "Pop,\tPOP,\tname:id,\thasDefaultSections=true,}". hasBeenHandled is not printed.
        return "${this.javaClass.simpleName}," +
                "\t$action," +
                "\t${section.name}:${section.id}," +
                "\thasDefaultSections=${defaultSections.isNotEmpty()}" +
                "," +
                "}"
    }

    /**
     * The helper lives here because it runs inside the superclass constructor arguments, where no
     * instance members exist yet.
     */
    companion object {

        /**
         * Use the first [defaultSections] member as default section.
         */
        private fun getLaUneFromDefaultSection(defaultSections: List<Section>): Section {
            // first() throws NoSuchElementException on an empty list, so InitializeNavigation
            // needs at least one default section, even when currentSection is given.
            return defaultSections.first()
        }
    }
}
