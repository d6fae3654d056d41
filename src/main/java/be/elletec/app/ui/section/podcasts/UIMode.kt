/*
 * Names three list modes: most recent episodes, shows, and episodes.
 */
package be.elletec.app.ui.section.podcasts

enum class UIMode { MOST_RECENT_EPISODES_LIST, SHOWS_LIST, EPISODES_LIST }
