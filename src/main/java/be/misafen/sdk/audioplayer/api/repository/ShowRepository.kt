/*
 * Lists a user's shows with one cached GET to the user's shows endpoint. The request sends fixed
 * filter query parameters and the API key as a bearer token, then unwraps the item list from the
 * response envelope.
 */
package be.misafen.sdk.audioplayer.api.repository

import be.misafen.sdk.audioplayer.api.data.ResponseListBody
import be.misafen.sdk.audioplayer.api.data.Show

import io.ktor.client.HttpClient
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.parameter

class ShowRepository(
	httpClient: HttpClient,
	baseUrl: String? = null,
) : BaseRepository(httpClient, baseUrl) {

	suspend fun getShows(
		apiKey: String,
		userId: String
	): List<Show> {

		return get<ResponseListBody<Show>>("$baseUrl/users/$userId/shows") {
			parameter("filter", "editable")
			parameter("export", "show_visibility")
			parameter("access_level", "SHOW_COLLABORATOR")

			bearerAuth(apiKey)
		}.response.items
	}
}
