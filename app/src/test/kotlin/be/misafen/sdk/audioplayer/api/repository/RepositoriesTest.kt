/*
 * Checks the show and episode repositories, and the use cases built on them, against an audio API
 * stub seeded by putTestShows for user "u". Both repositories share one HTTP client and the stub's
 * base URL. Each keeps a time-stamped response cache. One test checks what is left out of results,
 * the other that calls within a minute reach the server only once.
 */
package be.misafen.sdk.audioplayer.api.repository

import be.elletec.stubs.AudioApiStub
import be.elletec.stubs.StubServer
import be.misafen.sdk.audioplayer.api.MisafenAudioAPISDKConfig
import be.misafen.sdk.audioplayer.api.net.createHttpClient
import be.misafen.sdk.audioplayer.api.usecase.GetEpisodesFromShowUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetMostRecentEpisodesUseCase
import be.misafen.sdk.audioplayer.api.usecase.GetShowsUseCase
import be.misafen.sdk.audioplayer.putTestShows
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class RepositoriesTest {
    /**
     * Started at construction and closed in stop.
     */
    private val server = StubServer.start()
    private val api = AudioApiStub(server, "key").apply { putTestShows() }
    private val client = createHttpClient(MisafenAudioAPISDKConfig())
    private val shows = ShowRepository(client, api.baseUrl)
    private val episodes = EpisodeRepository(client, api.baseUrl)

    @After
    fun stop() = server.close()

    @Test
    fun privateAndUnpublishedItemsAreLeftOut() = runBlocking {
        // Newest first: e1 on day 3, e4 on day 2, then e5 to e7 on day 1; the private e2 and the
        // undated e3 are gone, while the LIMITED e4 stays.
        assertEquals(listOf("e1", "e4", "e5", "e6", "e7"), GetMostRecentEpisodesUseCase(episodes)("key", "u").map { it.id })
        assertEquals(listOf("e5", "e6", "e7"), GetEpisodesFromShowUseCase(episodes)("key", "s1").map { it.id })
        // Only s1: the PRIVATE show s2 is left out of the show list, though its public episodes
        // appear among the most recent.
        assertEquals(listOf("s1"), GetShowsUseCase(shows)("key", "u").map { it.id })
    }

    @Test
    fun responsesAreReusedForOneMinute() = runBlocking {
        // Two rounds of the same two calls: the second round is served from the caches.
        repeat(2) {
            shows.getShows("key", "u")
            episodes.getMostRecentEpisodes("key", "u")
        }
        // Two requests, one per repository.
        assertEquals(2, server.requests().size)
        // Entries older than a minute are fetched again.
        listOf(shows, episodes).forEach { repository -> repository.cache.replaceAll { _, cached -> cached.copy(time = cached.time - 60_001) } }
        // Each entry was moved back 60 001 ms, one millisecond past the minute, so both calls
        // fetch again.
        shows.getShows("key", "u")
        episodes.getMostRecentEpisodes("key", "u")
        // Each repository fetched once more: 2 + 2 = 4.
        assertEquals(4, server.requests().size)
    }
}
