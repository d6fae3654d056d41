package be.misafen.sdk.audioplayer.service

/**
 * Media browse node IDs; each value equals its own name, so they stay distinct from one another.
 */
private const val MOST_RECENT_EPISODES_FOLDER_ID = "MOST_RECENT_EPISODES_FOLDER_ID"

private const val SHOWS_FOLDER_ID = "SHOWS_FOLDER_ID"

private const val ROOT_FOLDER_ID = "ROOT_FOLDER_ID"

private const val SHOW_FOLDER_ID = "SHOW_FOLDER_ID"
