/*
 * Fetches a user's shows from the repository and removes those marked private, returning the rest
 * in the repository's order.
 */
package be.misafen.sdk.audioplayer.api.usecase

import be.misafen.sdk.audioplayer.api.data.Show
import be.misafen.sdk.audioplayer.api.data.Visibility
import be.misafen.sdk.audioplayer.api.repository.ShowRepository

/**
 * Get the visible shows from a specific user.
 */
class GetShowsUseCase(
    private val showRepository: ShowRepository,
) {

    suspend operator fun invoke(
        apiKey: String,
        userId: String,
    ): List<Show> {
        // Unlike the episode lists, only visibility is checked here, with no publish-date filter.
        return showRepository.getShows(apiKey, userId)
            .filter { it.visibility != Visibility.PRIVATE }
    }

}
